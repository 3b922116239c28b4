/*
 * Declares a class with no members, so it carries no behavior.
 */
package com.renbevo.wulaoutlet.customer.adapter;

public class GridLabelAdapter {
}
