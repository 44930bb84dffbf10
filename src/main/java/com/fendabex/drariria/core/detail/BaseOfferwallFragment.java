/*
 * Abstract fragment base that makes subclasses refresh their whole offerwall list or update one
 * given item.
 */
package com.fendabex.drariria.core.detail;

import androidx.fragment.app.Fragment;

import com.fendabex.drariria.core.model.adv.OfferwallItem;

public abstract class BaseOfferwallFragment extends Fragment {

    public abstract void refreshList();

    public abstract void updateItem(OfferwallItem item);
}
