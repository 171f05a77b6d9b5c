/*
 * Lets the user choose which bound sharing sites a post goes to and hands that choice back to the
 * caller. Two lists drive it: boundSites, read from settings for the user's token, and
 * selectedSites, passed in under selectedList. onCreate loads both and reveals the site 4 and site
 * 5 rows only when those sites are bound. onResume drops selected ids that aren't bound, ticks the
 * matching checkboxes and only then attaches the change listeners. Ticking an unbound site 1 or 3
 * opens a bind prompt whose outcome arrives in onActivityResult, and back or confirm saves the
 * selection and finishes.
 */
package com.caltedex.wansha.activity.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.BaseActivity;
import com.caltedex.wansha.common.Tools;
import com.caltedex.wansha.util.Logger;
import com.caltedex.wansha.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.Iterator;

public class ShareToActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Site ids the user has chosen, as Integers; returned under selectedList and stored in
     * settings as a joined string.
     */
    private ArrayList selectedSites;
    /**
     * Site ids bound for this account, parsed from settings; it can be null, so every use here
     * checks it first.
     */
    private ArrayList boundSites;
    private ImageButton confirmButton;
    private CheckBox site4CheckBox = null;
    private CheckBox site5CheckBox = null;
    private LinearLayout site4Layout = null;
    private LinearLayout site5Layout = null;
    CheckBox site3CheckBox;
    CheckBox site1CheckBox;

    /**
     * Keeps selectedSites in step with a checkbox: checked adds the id once and shows the pressed
     * drawable, unchecked removes it. siteId is an Integer, so remove drops that value rather than
     * the element at index siteId.
     */
    private void updateSiteSelection(CompoundButton compoundbutton, boolean ifChecked, Integer siteId) {
        if (ifChecked) {
            compoundbutton.setButtonDrawable(R.drawable.checkbox_check_press);
            if (!selectedSites.contains(siteId)) {
                selectedSites.add(siteId);
            }
        } else {
            compoundbutton.setButtonDrawable(R.drawable.checkbox_check);
            if (selectedSites.contains(siteId)) {
                selectedSites.remove(siteId);
            }
        }
    }

    /**
     * When joinIntegers yields a string, it is stored and the id list is returned with RESULT_OK;
     * a null string stores an empty setting and returns RESULT_CANCELED.
     */
    private void finishWithSelection() {
        String selectedSiteList = Tools.joinIntegers(selectedSites);
        Logger.logInfo(logTag, "已经选择的绑定" + selectedSiteList);
        Intent intent = new Intent();
        if (selectedSiteList != null) {
            SettingsPrefs.setSelectedPlatforms(this, selectedSiteList);
            intent.putIntegerArrayListExtra("selectedList", selectedSites);
            setResult(RESULT_OK, intent);
        } else {
            SettingsPrefs.setSelectedPlatforms(this, "");
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 2014 with an intent is handled, whatever the request code; a successful
        // bind adds the id to both lists without duplicates and ticks its checkbox.
        if (resultCode == 2014 && intent != null) {
            boolean bindResult = intent.getBooleanExtra("bind_result", false);
            // A missing site_id reads as 0; it is still added to both lists but matches no
            // checkbox case.
            int siteId = intent.getIntExtra("site_id", 0);
            if (bindResult){
                if (boundSites == null) {
                    boundSites = new ArrayList();
                }
                if(!boundSites.contains(siteId)){
                    boundSites.add(siteId);
                }
                if(!selectedSites.contains(siteId)){
                    selectedSites.add(siteId);
                }
                switch (siteId) {
                	case 3:
                        site3CheckBox.setButtonDrawable(R.drawable.checkbox_check_press);
                        site3CheckBox.setChecked(true);
                        break;
                	case 1:
                        site1CheckBox.setButtonDrawable(R.drawable.checkbox_check_press);
                        site1CheckBox.setChecked(true);
                        break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithSelection();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean ifChecked) {
        // Each checkbox maps to a fixed site id. An unbound site 1 or 3 shows a bind prompt
        // instead of changing selectedSites; an unbound site 4 or 5 changes nothing.
        switch (compoundbutton.getId()) {
            case R.id.site_qq_checkbox:
                if (boundSites != null && boundSites.contains(1)) {
                    updateSiteSelection(compoundbutton, ifChecked, 1);
                } else {
                    showDialog(0);
                }
                break;
            case R.id.site_sina_checkbox:
                if (boundSites != null && boundSites.contains(3)) {
                    updateSiteSelection(compoundbutton, ifChecked, 3);
                } else {
                    showDialog(1);
                }
                break;
            case R.id.site_sns_checkbox:
                if (boundSites != null && boundSites.contains(4)) {
                    updateSiteSelection(compoundbutton, ifChecked, 4);
                }
                break;
            case R.id.site_kaixin_checkbox:
                if (boundSites != null && boundSites.contains(5)) {
                    updateSiteSelection(compoundbutton, ifChecked, 5);
                }
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_confirm_ImageButton:
                finishWithSelection();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.share_plat_select);

        Intent intent = getIntent();
        if (intent != null) {
            // getIntegerArrayListExtra gives null when the extra is absent, so selectedSites is
            // defaulted to an empty list below.
            selectedSites = intent.getIntegerArrayListExtra("selectedList");
        }

        String listString = SettingsPrefs.getBindPlatforms(this, getUserToken());
        // On a fresh create boundSites is still null when passed to splitIntegers.
        boundSites = Tools.splitIntegers(listString, boundSites);

        if (selectedSites == null) {
            selectedSites = new ArrayList();
        }
        confirmButton = (ImageButton) findViewById(R.id.share_confirm_ImageButton);
        confirmButton.setOnClickListener(this);
        site3CheckBox = (CheckBox) findViewById(R.id.site_sina_checkbox);
        site1CheckBox = (CheckBox) findViewById(R.id.site_qq_checkbox);

        site4CheckBox = (CheckBox) findViewById(R.id.site_sns_checkbox);
        site5CheckBox = (CheckBox) findViewById(R.id.site_kaixin_checkbox);

        // The rows for sites 4 and 5 are looked up and made visible only when those sites are
        // bound.
        if (boundSites != null) {
            if (boundSites.contains(4)) {
                site4Layout = (LinearLayout) findViewById(R.id.share_to_sns_layout);
                site4Layout.setVisibility(View.VISIBLE);
            }
            if (boundSites.contains(5)) {
                site5Layout = (LinearLayout) findViewById(R.id.share_to_kaixin_layout);
                site5Layout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Builds the bind prompt for ids 1 and 0, each with confirm and cancel listeners; any other id
     * gives null. The builder's show() displays the dialog before it is returned.
     */
    @Override
    protected Dialog onCreateDialog(int dialogId) {
        if (1 == dialogId) {
            return new AlertDialog.Builder(this).setMessage(R.string.need_bind_prompt_qq)
                    .setPositiveButton(R.string.ok, new ShareToQqListener(this))
                    .setNegativeButton(R.string.cancel, new ShareToQqCancelListener(this)).show();
        } else if (0 == dialogId) {
            return new AlertDialog.Builder(this).setMessage(R.string.need_bind_prompt_sina)
                    .setPositiveButton(R.string.ok, new ShareToSinaListener(this))
                    .setNegativeButton(R.string.cancel, new ShareToSinaCancelListener(this)).show();
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (selectedSites != null && selectedSites.size() > 0) {
            ArrayList list = selectedSites;
            if (list != null && list.size() > 0) {

                // The ids are copied to an array first so removals don't disturb the walk over the
                // list. E.g. selected [1, 4] with bound [1] removes 4 and leaves [1]; if
                // boundSites is null every id is removed.
                Integer[] integers = new Integer[list.size()];
                int i = 0;
                for (int j = integers.length; i < j; i++) {
                    integers[i] = (Integer) list.get(i);
                }

                int k = integers.length;
                if (k > 0) {
                    for (int l = 0; l < k; l++) {
                        if (boundSites != null && boundSites.contains(integers[l])) {
                            continue;
                        }
                        list.remove(integers[l]);
                    }

                }
            }

            // Ticks the checkbox of each remaining selected id; the loop stops when boundSites is
            // null or the ids run out.
            Iterator iterator = selectedSites.iterator();
            do {
                if (boundSites == null || !iterator.hasNext()) {
                    break;
                }
                Integer siteId = (Integer) iterator.next();
                if (boundSites.contains(siteId)) {
                    switch (siteId.intValue()) {
                        case 3:
                            site3CheckBox.setButtonDrawable(R.drawable.checkbox_check_press);
                            site3CheckBox.setChecked(true);
                            break;
                        case 1:
                            site1CheckBox.setButtonDrawable(R.drawable.checkbox_check_press);
                            site1CheckBox.setChecked(true);
                            break;
                        case 4:
                            site4CheckBox.setButtonDrawable(R.drawable.checkbox_check_press);
                            site4CheckBox.setChecked(true);
                            break;
                        case 5:
                            site5CheckBox.setButtonDrawable(R.drawable.checkbox_check_press);
                            site5CheckBox.setChecked(true);
                            break;
                    }
                }
            } while (true);
        }

        // On the first resume no listener is attached yet, so the setChecked calls above don't
        // reach onCheckedChanged.
        site3CheckBox.setOnCheckedChangeListener(this);
        site1CheckBox.setOnCheckedChangeListener(this);
        site4CheckBox.setOnCheckedChangeListener(this);
        site5CheckBox.setOnCheckedChangeListener(this);
    }
}
