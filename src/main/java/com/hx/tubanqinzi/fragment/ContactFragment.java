/*
 * Subclasses the EaseUI contact list fragment, and each of its three overrides only calls the
 * superclass method, so setup, loading and the contacts map behave exactly as in the library.
 */
package com.hx.tubanqinzi.fragment;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseContactListFragment;

import java.util.Map;

public class ContactFragment extends EaseContactListFragment {
    @Override
    protected void setUpView() {
        super.setUpView();
    }

    @Override
    protected void getContactList() {
        super.getContactList();
    }

    @Override
    public void setContactsMap(Map<String, EaseUser> contactsMap) {
        super.setContactsMap(contactsMap);
    }

}
