/*
 * Shows a pool's page: the pool name from the Pool argument and a PoolVideoFragment child in
 * pool_videos. The child receives a copy of this page's arguments, so it sees the same Pool.
 */
package com.priverix.sportlinked.pool;

import android.os.Bundle;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.pool.logic.Pool;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.BaseToolbarFragment;
import com.priverix.sportlinked.util.fragments.DetailFragment;

/** A pool's page (the Pool argument): the pool's name and its videos. */
public class PoolFragment extends BaseToolbarFragment implements DetailFragment {
    private Pool pool;

    @Override
    public void setArguments(Bundle args, boolean isPersistentArgs) {
        pool = ArgsUtil.fromArgs(args, Pool.class);
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_pool;
    }

    @Override
    public int getTitle() {
        return R.string.pool;
    }

    @Override
    public void initUIAfterToolbar() {
        ((TextView) findViewById(R.id.pool_name)).setText(pool.poolName);
        // The child is added only when pool_videos holds none. A child the fragment manager
        // restored is kept and not added a second time.
        if (getChildFragmentManager().findFragmentById(R.id.pool_videos) == null) {
            PoolVideoFragment videos = new PoolVideoFragment();
            videos.setArguments(new Bundle(getArguments()));
            getChildFragmentManager().beginTransaction().add(R.id.pool_videos, videos).commit();
        }
    }
}
