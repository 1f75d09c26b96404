/*
 * Empty class with no fields or methods.
 */
package cn.com.meldarix.android.presentation.view;

public class Test {
}
