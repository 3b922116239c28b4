/*
 * Declares an empty class with no fields or methods.
 */
package com.renbevo.wulaoutlet.notic.im;

public class ChatMessageAdapterHolder {
}
