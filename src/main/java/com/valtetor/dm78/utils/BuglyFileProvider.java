/*
 * Adds nothing to FileProvider; being its own subclass lets it be registered as a separate
 * provider.
 */
package com.valtetor.dm78.utils;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
