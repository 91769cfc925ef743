/*
 * Declares an empty package-private class whose only member is a no-argument constructor.
 */
package app.ui.fragments;

class PlaceholderClass {
    PlaceholderClass() {
    }
}
