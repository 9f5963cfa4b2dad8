/*
 * Base fragment that keeps its own options-menu flag, which ICloudActivity reads when the menu key
 * is pressed, and re-shows the host's action bar on tab changes. It registers a finish-broadcast
 * receiver on its host activity in onCreate and removes it in onDestroy, so it must stay attached
 * to the same activity between the two.
 */
package com.chinamobile.contacts.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldara.ms.ui.R;

/**
 * A base fragment class for using the new UI added. It keeps its own
 * options menu flag and finishes its activity on the finish broadcast.
 */
public class ICloudFragment extends Fragment {
    private BroadcastReceiver mRefreshReceiver;
    
    /**
     * Returns false by default; subclasses may override it.
     */
    public boolean onMenuPressed() {
        return false;
    }

    /**
     * Starts false, so ICloudActivity.onKeyUp swallows the menu key until setHasOptionsMenu(true)
     * is called.
     */
    private boolean mHasMenu = false;

    public boolean isHasOptionsMenu() {
        return mHasMenu;
    }

    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered on the host activity before super.onCreate; getActivity must be non-null
        // here, which holds once the fragment is attached.
        mRefreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.raldara.ms.ui.FINISH");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mRefreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mRefreshReceiver, filter);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Must be the same activity that registered the receiver, or unregisterReceiver throws.
        getActivity().unregisterReceiver(mRefreshReceiver);
        mRefreshReceiver = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 切换tab时重新显示被隐藏的标题栏,子类可以覆盖.
     */
    public void onTabChange() {
        // Only a GONE bar is re-shown, so an INVISIBLE one, as left by an action mode, stays
        // hidden. A host that is not an ICloudActivity raises ClassCastException, which is caught
        // and only printed.
        try {
            ICloudActivity activity = (ICloudActivity)getActivity();
            if (activity != null) {
                if (activity.getIcloudActionBar() != null) {
                    if (activity.getIcloudActionBar().getVisibility() == View.GONE) {
                        activity.getIcloudActionBar().setVisibility(View.VISIBLE, true);
                    }
                }
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        if (mHasMenu != hasMenu) {
            mHasMenu = hasMenu;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition is set on the host activity right after the start call.
        getActivity().overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
    }
    
    private class RefreshReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.raldara.ms.ui.FINISH")) {
                // Finishes the whole host activity rather than removing only this fragment.
                getActivity().finish();
            }
        }
        
    }
}
