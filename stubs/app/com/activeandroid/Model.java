// Stand-in for ActiveAndroid's Model: base class of the app's table-backed model classes.
package com.activeandroid;

/**
 * Empty here; ActiveAndroid's Model also has getId, save and delete.
 */
public abstract class Model {
}
