/*
 * Builds the trait picker's state and saves it. The constructor fixes the user's current traits,
 * taken from the name list when one is given, else from the names of the chosen items.
 * loadFeatures then matches those traits against the server's choices: each trait that is a choice
 * gets checked, and the rest are joined into the typed text. The view edits the items' checked
 * flags and the typed text through setInputFeature, and getFeatureString joins both back into the
 * "|" string that saveFeatures sends.
 */
package com.elbevik.app.sst.module.profile.presenter;

import android.content.Context;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.module.profile.manager.ProfileApi;
import com.elbevik.app.sst.youer.personinfo.model.FeatureItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The trait choices (ProfileLabelList) with the user's traits checked, the ones that are no
 * choice as typed text; saves the checked and typed traits, joined by "|" (UpdateUserInfoTeDian).
 */
public class FeaturePresenter extends BaseListPresenter<FeatureContract.FeatureView> {

    private final Context context;
    private final ProfileApi api = new ProfileApi();
    private final ArrayList<FeatureItem> featureList = new ArrayList<>();
    /**
     * The user's traits as the screen opened with them; filled only by the constructor and only
     * read when the choices load.
     */
    private final List<String> userTraits = new ArrayList<>();
    private String inputFeature = "";

    public FeaturePresenter(FeatureContract.FeatureView view, Context context, ArrayList<FeatureItem> selectFeature,
                            ArrayList<String> selectstrList) {
        super(view);
        this.context = context;
        if (selectstrList != null) {
            userTraits.addAll(selectstrList);
        } else {
            for (FeatureItem item : selectFeature) {
                userTraits.add(item.getName());
            }
        }
    }

    @Override
    public void createView() {
    }

    public void loadFeatures() {
        api.getProfileLabels(TAG, new LoadingCallback<List<String>>(getView(), context) {
            @Override
            void onAnswer(List<String> value) {
                // Cleared first so a second load replaces the choices rather than appending to
                // them. A null answer counts as no choices, so every trait ends up as typed text.
                featureList.clear();
                List<String> labels = value == null ? new ArrayList<String>() : value;
                // Example: traits [kind, brave, loves drawing] with choices [brave, shy] check
                // index 0, and the remaining kind and loves drawing become the text "kind|loves
                // drawing".
                List<String> typed = new ArrayList<>(userTraits);
                for (int i = 0; i < labels.size(); i++) {
                    boolean chosen = userTraits.contains(labels.get(i));
                    featureList.add(new FeatureItem(labels.get(i), chosen));
                    if (chosen) {
                        typed.remove(labels.get(i));
                        getView().markFeatureChecked(i);
                    }
                }
                inputFeature = StringUtils.join(typed, "|");
                getView().setFeatureText(inputFeature);
                getView().onFeaturesLoaded();
            }

            @Override
            void onFailure() {
                getView().onError(113);
            }
        });
    }

    public ArrayList<FeatureItem> getFeatureList() {
        return featureList;
    }

    public void setInputFeature(String inputFeature) {
        // Trimmed so surrounding blanks are not saved; null becomes empty, which getFeatureString
        // then leaves out.
        this.inputFeature = inputFeature == null ? "" : inputFeature.trim();
    }

    /** The checked choices, then the typed text, joined by "|". */
    public String getFeatureString() {
        List<String> traits = new ArrayList<>();
        for (FeatureItem item : featureList) {
            if (item.isChecked()) {
                traits.add(item.getName());
            }
        }
        // An empty typed text adds nothing, so no trailing "|" appears; with brave checked and
        // "kind" typed the result is "brave|kind".
        if (!StringUtils.isEmpty(inputFeature)) {
            traits.add(inputFeature);
        }
        return StringUtils.join(traits, "|");
    }

    public void saveFeatures(String features, String userCode, String schoolType, int userAccountType, String studentUserId) {
        api.updateTraits(TAG, features, userCode, schoolType, userAccountType, studentUserId,
                new LoadingCallback<String>(getView(), context) {
                    @Override
                    void onAnswer(String value) {
                        getView().onSaveSuccess();
                    }

                    @Override
                    void onFailure() {
                        getView().onError(112);
                    }
                });
    }
}
