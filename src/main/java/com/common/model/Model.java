package com.common.model;

/**
 * The model an activity holds for its screen (see ModelHolder). It carries no behaviour of its
 * own; screens keep whatever state object they need in a subclass.
 */
public class Model {
}
