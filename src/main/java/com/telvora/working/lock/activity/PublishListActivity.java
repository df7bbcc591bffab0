/*
 * Collects a listing with photos, its details and the poster's contact, uploads each photo as soon
 * as it is taken, and posts the whole form once every required field is filled. onCreate reads sx
 * from the launching intent, and initView wires the tabs, the image grid and the style picker.
 * Tab, picker and button choices store their values in the fields type, decorate and sex. The
 * TakePhoto base class returns each capture or gallery pick to takeSuccess, which uploads it and
 * keeps the server's name for it in picName. submit checks picName and then each field in a fixed
 * order, joins the names into one pic string and posts everything with the stored choices.
 */
package com.telvora.working.lock.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.imagepick.ImageShowPickerBean;
import com.telvora.working.lock.imagepick.ImageShowPickerListener;
import com.telvora.working.lock.imagepick.ImageShowPickerView;
import com.telvora.working.lock.model.ImageBean;
import com.telvora.working.lock.util.CashierInputFilter;
import com.telvora.working.lock.util.Loader;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Photo results come back through the TakePhotoActivity callbacks takeSuccess, takeFail and
 * takeCancel, which this class overrides.
 */
public class PublishListActivity extends TakePhotoActivity {

    @BindView(R.id.price_label_tv)
    TextView priceLabelTv;
    @BindView(R.id.girl_tv)
    TextView girlTv;
    @BindView(R.id.boy_tv)
    TextView boyTv;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.it_picker_view)
    ImageShowPickerView pickerView;
    @BindView(R.id.title_et)
    EditText titleEt;
    @BindView(R.id.price_et)
    EditText priceEt;
    @BindView(R.id.size_et)
    EditText sizeEt;
    @BindView(R.id.floor_et)
    EditText floorEt;
    @BindView(R.id.direction_et)
    EditText directionEt;
    @BindView(R.id.ts_et)
    EditText tsEt;
    @BindView(R.id.style_tv)
    TextView styleTv;


    /**
     * -1 means no decoration style has been picked yet, and submit refuses to post while it stays
     * -1.
     */
    int decorate = -1;
    OptionPicker picker;
    /**
     * Category id passed through unchanged as the sx request parameter; -1 when the intent carries
     * no extra.
     */
    int sx = -1;
    /**
     * Starts at 1, the value boy() sets, so a form where neither button is tapped posts sex 1.
     */
    int sex = 1;
    /**
     * Starts at 1, the value the first tab maps to.
     */
    int type = 1;

    /**
     * Server-side names of uploaded images, kept in the same order as the images in pickerView so
     * a delete position indexes both.
     */
    List<String> picName = new ArrayList<>();

    /**
     * Kept so the anonymous callbacks and listeners below can build toasts and drawables without
     * qualifying this.
     */
    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        ButterKnife.bind(this);
        // Read before initView so the value is ready by the time submit can run.
        sx = getIntent().getIntExtra("sx", -1);
        initView();
    }

    private void initView() {
        // The filter replaces any filters the price field had and is the only check on the price
        // text before it is sent.
        InputFilter[] filters = {new CashierInputFilter()};
        priceEt.setFilters(filters);

        tabLayout.addTab(tabLayout.newTab().setText(R.string.sale_rent));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.sale));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position 0 gives type 1 and the first price label, position 1 gives type 2
                // and the sale price label.
                type = tab.getPosition() + 1;
                if (tab.getPosition() == 0) {
                    priceLabelTv.setText(R.string.publish_price);
                } else {
                    priceLabelTv.setText(R.string.publish_price_sale);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        pickerView.setImageLoaderInterface(new Loader());
        pickerView.setPickerListener(new ImageShowPickerListener() {
            @Override
            public void picOnClickListener(List<ImageShowPickerBean> data, int pisition, int addDelPosition) {

            }

            @Override
            public void delOnClickListener(int pisition, int addDelPosition) {
                // Only images that finished uploading were added to the grid, so the grid position
                // here is also the matching index in picName.
                picName.remove(pisition);
            }

            @Override
            public void addOnClickListener(int position) {
                // Each add goes through the dialog, and the image appears only after its upload
                // reply is parsed in updataPic.
                updataPicDialog();
            }
        });

        pickerView.show();

        // Options come from the style string array, and the picker reports a zero-based position.
        String[] styles = getResources().getStringArray(R.array.style);
        picker = new OptionPicker(this, styles);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0.0F);

        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                styleTv.setText(option);
                // The choice is stored one-based, so picking the third style sends decorate 3, and
                // 0 is never produced.
                decorate = position + 1;
            }
        });

    }


    //返回
    @OnClick(R.id.back_rl)
    public void back() {
        finish();
    }

    private void updataPicDialog() {
        // Final so the three click listeners can dismiss it. It is shown before its window is
        // customised because AlertDialog installs its own content when first shown, which would
        // otherwise replace the custom layout.
        final Dialog alertDialog = (new AlertDialog.Builder(this)).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.postcard_updatapic_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        TextView photographTv = window.findViewById(R.id.photograph_tv);
        TextView albumTv = window.findViewById(R.id.album_tv);
        TextView exitTv = window.findViewById(R.id.exit_tv);
        photographTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap gets a new file named after the current millisecond under temp in
                // external storage, and the folder is created on first use.
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                Uri imageUri = Uri.fromFile(file);
                // Capture is followed by a crop into imageUri, using the settings from
                // getCropOptions.
                getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions());
                alertDialog.dismiss();
            }
        });
        albumTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                Uri imageUri = Uri.fromFile(file);
                // Same target file scheme and crop as the camera path, but the source image is
                // picked from the gallery.
                getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions());
                alertDialog.dismiss();
            }
        });
        exitTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Square crop (aspect 1:1) done by TakePhoto's own crop screen rather than another app.
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(1).setAspectY(1);
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first image of the result is uploaded, and its original path is both the upload
        // body and the path later shown in the grid.
        updataPic(new File(result.getImages().get(0).getOriginalPath()));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    private void updataPic(final File file) {
        // The loading dialog is opened before the request, and each callback below closes it.
        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");
        // Sends the file as the multipart part file; tag(this) groups the request under this
        // activity in OkGo.
        OkGo.<String>post("https://server.example/api/api/upload")
                .tag(this)
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // The name and the grid image are added together and only after data
                            // parses, which keeps picName aligned with the grid positions.
                            picName.add(jsonObject.getString("data"));
                            pickerView.addData(new ImageBean(file.getPath()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try block so the dialog also closes when the reply is
                        // not the expected JSON.
                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                        Toast.makeText(mContext, "网络连接失败,请检查您的网络后重试.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick(R.id.girl_tv)
    public void girl() {
        girlTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.girl_true));
        girlTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        boyTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.boy_false));
        boyTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        // girl() and boy() set opposite backgrounds and text colours, so only one of the two
        // buttons looks selected at a time.
        sex = 2;
    }

    @OnClick(R.id.boy_tv)
    public void boy() {
        girlTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.girl_false));
        girlTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        boyTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.boy_true));
        boyTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        sex = 1;
    }

    @OnClick(R.id.style_tv)
    public void style() {
        picker.show();
    }

    @OnClick(R.id.submit_tv)
    public void submit() {

        // At least one uploaded image is required before any other field is checked.
        if(picName.size() == 0){
            Toast.makeText(mContext, R.string.publish_image, Toast.LENGTH_SHORT).show();
            return;
        }

        String pic = "";

        // A single name is sent as is. With names a, b and c the loop builds a", then adds "b",
        // then adds "c, giving a","b","c with no quote at either end.
        if(picName.size() == 1){
            pic = picName.get(0);
        }else {
            for (int i = 0; i < picName.size(); i++) {
                if (i == 0) {
                    pic = picName.get(i) + "\",";
                } else if (i == (picName.size() - 1)) {
                    pic += ("\"" + picName.get(i));
                } else {
                    pic += ("\"" + picName.get(i) + "\",");
                }
            }
        }

        String ts = tsEt.getText().toString();
        String direction = directionEt.getText().toString();
        String floor = floorEt.getText().toString();
        String size = sizeEt.getText().toString();
        String price = priceEt.getText().toString();
        String title = titleEt.getText().toString();
        String content = contentEt.getText().toString();
        String phone = phoneEt.getText().toString();
        String name = nameEt.getText().toString();


        // Fields are checked in this order and only the first failure is reported, so an empty ts
        // hides any later problem.
        if ("".equals(ts)) {
            Toast.makeText(mContext, R.string.publish_toast_ts, Toast.LENGTH_SHORT).show();
            return;
        } else if ("".equals(direction)) {
            Toast.makeText(mContext, R.string.publish_toast_tower, Toast.LENGTH_SHORT).show();
            return;
        } else if ("".equals(floor)) {
            Toast.makeText(mContext, R.string.publish_toast_floor, Toast.LENGTH_SHORT).show();
            return;
        } else if (-1 == decorate) {
            Toast.makeText(mContext, R.string.publish_toast_decorate, Toast.LENGTH_SHORT).show();
            return;
        } else if ("".equals(size)) {
            Toast.makeText(mContext, R.string.publish_toast_size, Toast.LENGTH_SHORT).show();
            return;
        } else if ("".equals(price)) {
            Toast.makeText(mContext, R.string.publish_toast_price, Toast.LENGTH_SHORT).show();
            return;
        } else if ("".equals(title)) {
            Toast.makeText(mContext, R.string.publish_toast_title, Toast.LENGTH_SHORT).show();
            return;
        } else if ("".equals(content)) {
            Toast.makeText(mContext, R.string.publish_toast_describe, Toast.LENGTH_SHORT).show();
            return;
        }else if (phone.length() != 11) {
            Toast.makeText(mContext, R.string.publish_toast_phone, Toast.LENGTH_SHORT).show();
            return;
        }else if ("".equals(name)) {
            Toast.makeText(mContext, R.string.publish_toast_name, Toast.LENGTH_SHORT).show();
            return;
        }

        final Dialog loadingDialog = LoadingUtils.createLoadingDialog(this, "加载中...");

        // The token from stored preferences goes in the query string. pid is read from stored data
        // keyed by the stored phone, and every form value is sent as a request parameter.
        OkGo.<String>post("https://server.example/api/house/sellhouse_add?token=" + ShareprefaceUtils.readToken(mContext))
                .tag(this)
                .params("pid", ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)))
                .params("type", type)
                .params("tingshi", ts)
                .params("toward", direction)
                .params("floor", floor)
                .params("decorate", decorate)
                .params("area", size)
                .params("price", price)
                .params("title", title)
                .params("describe", content)
                .params("tel", phone)
                .params("sex", sex)
                .params("pic", pic)
                .params("sx", sx)
                .params("name", name)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean succ = jsonObject.getBoolean("succ");
                            String msg = jsonObject.getString("msg");
                            // The server's msg is shown in both outcomes, and the screen closes
                            // only when succ is true. A reply that fails to parse shows no toast
                            // but still closes the loading dialog.
                            if (succ) {
                                finish();
                            }
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                        Toast.makeText(mContext, "网络连接失败,请检查您的网络后重试.", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
