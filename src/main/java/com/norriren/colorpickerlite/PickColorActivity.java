package com.norriren.colorpickerlite;

/**
 * MainActivity under a second component name: the entry that other apps call to pick a color,
 * which DeveloperSettingsActivity can disable without touching the launcher entry.
 */
public class PickColorActivity extends MainActivity {
}
