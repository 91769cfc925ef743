package org.renvaren.app.android.scripture.fragments;

import app.ui.fragments.SettingsFragment;

/**
 * The settings screen of the reading app: the settings of SettingsFragment, nothing added.
 */
public class ReaderSettingsFragment extends SettingsFragment {
}
