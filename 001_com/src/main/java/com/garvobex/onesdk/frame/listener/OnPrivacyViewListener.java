/*
 * Callbacks that close the privacy view and the protocol view.
 */
package com.garvobex.onesdk.frame.listener;

public interface OnPrivacyViewListener {
  void closePrivacyView();

  void closeProtocolView();
}
