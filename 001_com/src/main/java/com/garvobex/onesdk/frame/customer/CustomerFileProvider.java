/*
 * Subclass of the AndroidX FileProvider that adds no behavior of its own.
 */
package com.garvobex.onesdk.frame.customer;

import androidx.core.content.FileProvider;

public class CustomerFileProvider extends FileProvider {
}
