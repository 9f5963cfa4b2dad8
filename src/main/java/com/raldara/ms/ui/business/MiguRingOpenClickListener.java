/*
 * On tap, launches the app with the package name checked below when it is installed. Otherwise it
 * views the URI held in ColorRingOrderActivity.configStringEleven with an ACTION_VIEW intent.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

final class MiguRingOpenClickListener implements View.OnClickListener {
                    final ColorRingOrderActivity activity;

                    MiguRingOpenClickListener(ColorRingOrderActivity activity) {
                        this.activity = activity;
                    }

                    @Override
                    public void onClick(View view) {
                        if (!activity.isPackageInstalled("com.unison.miguring")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(ColorRingOrderActivity.configStringEleven));
                            activity.startActivity(intent);
                        } else {
                            PackageManager packageManager = activity.getPackageManager();
                            Intent launchIntent = packageManager.getLaunchIntentForPackage("com.unison.miguring");
                            // getLaunchIntentForPackage returns null when the package has no
                            // launchable activity, and in that case the tap does nothing.
                            if (launchIntent != null) {
                                activity.startActivity(launchIntent);
                            }
                        }
                    }
                }
