package com.mivorio.dev623845.app680954;

/**
 * Base for screens built around a list.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
}
