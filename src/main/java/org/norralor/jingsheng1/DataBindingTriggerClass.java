package org.norralor.jingsheng1;

/**
 * This is a triggering class that enables Android Studio to generate the code for data binding
 * classes as well as resolving the binding adapter and view attributes used in .xml layout files.
 */
public class DataBindingTriggerClass {
}
