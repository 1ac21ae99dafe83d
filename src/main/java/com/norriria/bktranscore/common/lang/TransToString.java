/*
 * An empty base class with no fields or methods, so subclasses get only Object's behaviour.
 */
package com.norriria.bktranscore.common.lang;

public class TransToString {
}
