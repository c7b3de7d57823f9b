/*
 * Shows a titled grid of photos from a list of paths. onCreate reads the title and the "path" list
 * from the saved state or the arguments. onViewCreated wraps each non-empty path in a
 * StoreOneShowModel, groups the models into rows of at most three and binds them into the scroll
 * content. Tapping an image opens ImageViewerLauncher on the full path list, starting at that
 * photo's path.
 */
package com.ralderia.merchant.android.business.review;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CompoundImageModel;
import unnamed.FormItem;
import unnamed.ImageViewerLauncher;
import unnamed.ModelListContainer;
import unnamed.StringUtil;

/**
 * 审核内容
 *
 */
public class StoreReviewPhotoFragment extends BaseFragment {

	@Override
	public ToolBarInfo createToolBarInfo() {
		// title is filled in onCreate; it stays null when neither bundle is available.
		ToolBarInfo titleInfo = new ToolBarInfo(title);
		titleInfo.showBack = true;
		titleInfo.backIconRes = R.drawable.icon_back;
		return titleInfo;
	}

	@Override
	public boolean isTitleCenter() {
		return true;
	}

	private String title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity();
		Bundle data;
		// A saved state holding "path" takes priority over the arguments. Both are read with the
		// same "title" and "path" keys.
		if (savedInstanceState != null && savedInstanceState.containsKey("path")) {
			data = savedInstanceState;
		} else {
			data = getArguments();
		}
		if (data != null) {
			// A missing "title" key yields an empty string rather than null.
			title = data.getString("title", "");
			Serializable pathObject = data.getSerializable("path");
			if (pathObject != null) {
				// The cast is unchecked: a value that is not a List throws a ClassCastException
				// here, and non-String elements would fail later, where they are used as paths.
				this.photoPaths = (List<String>) pathObject;
			}

		}

	}

	@Override
	public int setToolBarBgColor() {
		return R.color.white;
	}

	@Override
	public int getDefaultContainerBackground() {
		return R.color.white;
	}

	@Override
	public boolean isSupportContainerPadding() {
		return false;
	}

	@Override
	public boolean isSupportProgress() {
		return true;
	}

	@Override
	public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_scrollview, container, false);

		contentView = (ViewGroup) view.findViewById(R.id.main_content);
		contentView.setBackgroundColor(Color.WHITE);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		buildPhotoItems();
	}


    private List<String> photoPaths;

	private void buildPhotoItems() {
        // With no paths, no rows or adapter are built and the content view stays empty.
        if (photoPaths == null || photoPaths.size() <= 0) {
            return;
        }

        List<StoreOneShowModel> photoModels = new ArrayList<>();
        for (String onePath : photoPaths) {
            // Empty paths are skipped, so there can be fewer tiles than paths; the preview still
            // receives the full photoPaths list.
            if (StringUtil.isEmpty(onePath)) {
                continue;
            }
            StoreOneShowModel model = new StoreOneShowModel(onePath, this);
            photoModels.add(model);
        }
        groupIntoRows(photoModels);
        renderRows();
    }

    ModelListContainer itemAdapter = null;

    private void groupIntoRows(List<StoreOneShowModel> photoModels) {
        List<FormItem> rowModels = new ArrayList<>();
        if (photoModels == null || photoModels.size() <= 0) {

        } else {
            // Example: 7 photos give quotient 2 and remainder 1; the loop builds rows [0,1,2] and
            // [3,4,5], leaving index at 6, and case 1 builds the last row [6].
            int size = photoModels.size();
            int remainder = size % 3;
            int quotient = size / 3;
            int index;
            // rows of three; index ends at the first photo left over
            for (index = 0; index < quotient * 3; index += 3) {
                CompoundImageModel group = new CompoundImageModel(Arrays.asList(//
                        photoModels.get(index),//
                        photoModels.get(index + 1),//
                        photoModels.get(index + 2)//
                ));
                rowModels.add(group);
            }
            switch (remainder) {
            case 2: {
                CompoundImageModel group = new CompoundImageModel(Arrays.asList(//
                        photoModels.get(index),//
                        photoModels.get(index + 1)//
                ));
                rowModels.add(group);
                break;
            }
            case 1: {
                CompoundImageModel group = new CompoundImageModel(Arrays.asList(//
                        photoModels.get(index)//
                ));
                rowModels.add(group);
                break;
            }
            default:
                break;
            }

        }

        itemAdapter = new ModelListContainer(rowModels);
    }

    ViewGroup contentView;

    private void renderRows() {

        // Existing children are cleared first so that rendering again does not add duplicate rows.
        if (contentView != null && contentView.getChildCount() > 0) {
            contentView.removeAllViews();
        }

        if (itemAdapter == null) {
            return;
        }

        FormItem.BindContext ctx = new FormItem.BindContext();
        // This fragment receives the item clicks; onClick sends image taps to previewPhoto.
        ctx.setOnClickListener(this);
        itemAdapter.createAndBindView(getResources(), LayoutInflater.from(getActivity()), contentView, ctx);
    }

	@Override
	public void onClick(View v) {

		super.onClick(v);

        switch (v.getId()) {
        case R.id.image:
            previewPhoto(v);
            break;
        }

	}

	private void previewPhoto(View v) {
		// Views without a StoreOneShowModel under R.id.view_tag are ignored.
		Object object = v.getTag(R.id.view_tag);
		if (object == null) {
			return;
		}
		if (!(object instanceof StoreOneShowModel)) {
			return;
		}
		if (photoPaths == null || photoPaths.size() <= 0) {
			return;
		}
		StoreOneShowModel photoModel = (StoreOneShowModel) object;

        String path = photoModel.getOldPath();
        // The tapped model's path selects the starting image, while the viewer gets every path in
        // the list.
        ImageViewerLauncher.showImageList(getActivity(), path, photoPaths);

	}

	@Override
	public boolean isSupportTopLine() {
		return false;
	}
}
