/*
 * Subclass of the support FileProvider adding no behavior of its own.
 */
package com.mivorio.dev623845.app680954;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
