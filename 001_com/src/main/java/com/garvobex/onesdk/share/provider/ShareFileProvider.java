/*
 * Empty subclass of androidx FileProvider that inherits all of its behaviour unchanged.
 */
package com.garvobex.onesdk.share.provider;

import androidx.core.content.FileProvider;

public class ShareFileProvider extends FileProvider {

}
