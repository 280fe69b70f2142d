/*
 * Supertype for the data field the presenter parses an answer into.
 */
package com.easyder.wrapper.core.model;

public class BaseVo {
}
