/*
 * Drives composing and sending a notice: it takes contact picks from the RxBus, optionally
 * compresses and uploads attached images, then sends the notice text with the uploaded file list.
 * submitNotice saves every argument in fields. When images still need uploading, it compresses
 * them, records their paths for cleanup and calls publishNotice. The FileUploadCallback from
 * publishNotice stores the pipe-joined strings returned by the upload in uploadedFiles and calls
 * submitNotice again with the saved fields. On that second pass uploadedFiles is non-empty, so the
 * notice is sent, and SendCallback resets uploadedFiles and compressed on success. Temporary image
 * paths gather in tempPaths until clearDraft queues them for deletion.
 */
package com.elbevik.app.sst.notice.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.ContactSelectResult;
import com.elbevik.app.sst.common.model.MetaData;
import com.elbevik.app.sst.common.f.queue.TempFileCleaner;
import com.elbevik.app.sst.notice.R;
import com.elbevik.app.sst.notice.api.NoticeApi;
import com.elbevik.app.sst.notice.model.Notice;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PublishPresenter extends BaseListPresenter<PublishContract.View2> implements PublishContract.Presenter {

    private Context context;
    private Account account;
    private NoticeApi noticeApi;
    /**
     * Latest contact pick received from the bus, kept for getSelectedContacts. It is null until
     * one arrives.
     */
    private ContactSelectResult selectedContacts;
    /**
     * Original and compressed image paths gathered by uploadImages, and handed to TempFileCleaner
     * by clearDraft. Being a set, it keeps each path only once across repeated calls.
     */
    private HashSet<String> tempPaths = new HashSet<>();

    private ArrayList<ImageItem> images;
    private String title;
    private String content;
    /**
     * Pipe-joined result of the image upload, such as "a|b" for two files. When it is non-empty
     * the images are already on the server, so submitNotice sends directly. It is null until the
     * first upload and is reset to empty after a notice is sent.
     */
    private String uploadedFiles;
    private String classCodes;
    private String deptCodes;
    private String customDeptCodes;
    private String memberMails;
    private boolean urgent;
    /**
     * True once the current images have been compressed, so a repeated submitNotice skips
     * compression. A failed compression leaves it false.
     */
    private boolean compressed;
    private boolean sendSms;


    public PublishPresenter(PublishContract.View2 view, Context context, Account account) {
        super(view);
        this.context = context;
        this.account = account;
        this.noticeApi = new NoticeApi();
    }

    @Override
    public void createView() {
        // 接收联系人选择结果
        RxBus.getInstance().subscribeLogged(this, 66, ThreadMode.MAIN, ContactSelectResult.class,
                new ResultCallback2<ContactSelectResult>() {
                    @Override
                    public void accept(ContactSelectResult result) throws Exception {
                        // A null result is dropped, which keeps the previous selection and view
                        // state.
                        if (result != null) {
                            selectedContacts = result;
                            applyContactResult(result);
                        }
                    }
                });

    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Unregistering stops bus deliveries from reaching a presenter whose view is gone.
        RxBus.getInstance().unregister(this);
    }

    /**
     * Starts the image upload; FileUploadCallback calls submitNotice again once it succeeds.
     */
    @Override
    public void publishNotice(final ArrayList<ImageItem> images, final String userId, final String schoolCode) {
        getView().showLoading("\u53d1\u9001\u4e2d");
        // The upload result comes back through a new FileUploadCallback, whose onProgress replaces
        // this loading text with a percentage.
        noticeApi.uploadImages(TAG, images, userId, schoolCode, account.getUserAccountType(), account.getFamilyStudentUserId(), new FileUploadCallback());
    }

    /**
     * 提交留言数据
     */
    @Override
    public void submitNotice(final ArrayList<ImageItem> images, final String userId, final String schoolCode, final String title,
                             final String content, final String classCodes, final String deptCodes,
                             final String customDeptCodes, final String memberMails, final boolean urgent, final boolean sendSms) {
        // Stored so FileUploadCallback can repeat submitNotice with the same values after the upload.
        this.images = images;
        this.title = title;
        this.content = content;
        this.classCodes = classCodes;
        this.deptCodes = deptCodes;
        this.customDeptCodes = customDeptCodes;
        this.memberMails = memberMails;
        this.urgent = urgent;
        this.sendSms = sendSms;

        final String urgentStr = urgent ? "1" : "0";
        final String sendSmsStr = sendSms ? "3" : "0";

        // On the pass coming back from FileUploadCallback, uploadedFiles is non-empty, so images are
        // not uploaded twice.
        if (images == null || images.size() <= 0 || !StringUtils.isEmpty(uploadedFiles)) {
            //没有图片或图片已上传则直接发留言信息
            noticeApi.sendNote(TAG, account.getUserId(), account.getMailNum(), account.getSchoolCode(), account.getTrueName(), title, content,
                    uploadedFiles, classCodes, deptCodes, customDeptCodes, memberMails, urgentStr, sendSmsStr,
                    new SendCallback<Notice>(80));
        } else {
            // This branch runs when images exist but none are uploaded yet. It compresses them
            // first unless this batch was already compressed, writing the output to the
            // medias/image/temp/ directory under AppConfig's path.
            if (!compressed) {
                ArrayList<String> paths = new ArrayList<>();
                for (ImageItem imageItem : images) {
                    paths.add(imageItem.getPath());
                }
                getView().showLoading(context.getString(R.string.common_image_compressing));

                ImageCompressor.with(context, AppConfig.getDirPath(context, "medias/image/temp/"))
                        .load(paths)
                        .launch(new ImageCompressor.CompressListener() {
                            @Override
                            public void onSuccess(List<File> files) {
                                getView().hideLoading();
                                compressed = true;

                                // Matches each image to the compressed file at its own position,
                                // assuming the output keeps input order. A missing entry throws
                                // and is logged, leaving that item without a compressPath; for
                                // example, a third image with only two files returned.
                                for (ImageItem imageItem : images) {
                                    try {
                                        File file = files.get(images.indexOf(imageItem));
                                        imageItem.setCompressPath(file.getPath());
                                    } catch (Exception e) {
                                        Log.d(TAG, Log.getStackTraceString(e));
                                    }
                                }

                                // Records original and compressed paths for later cleanup before
                                // the upload starts.
                                uploadImages(images);
                                publishNotice(images, userId, schoolCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // When compression fails, the images are still recorded and
                                // uploaded with no compressPath set here, and compressed stays
                                // false.
                                Log.e(TAG, Log.getStackTraceString(e));
                                getView().hideLoading();

                                uploadImages(images);
                                publishNotice(images, userId, schoolCode);
                            }
                        });
            } else {
                // Reached when the images are already compressed, for example after a failed
                // upload when the user submits again, so it goes straight to the upload.
                publishNotice(images, userId, schoolCode);
            }
        }
    }

    @Override
    public void uploadImages(ArrayList<ImageItem> images) {
        // Records each image's original path and any non-empty compressed path. A null or empty
        // list adds nothing.
        if (images != null && images.size() > 0) {
            for (ImageItem item : images) {
                tempPaths.add(item.getPath());
                if (!TextUtils.isEmpty(item.getCompressPath())) {
                    tempPaths.add(item.getCompressPath());
                }
            }
        }
    }

    @Override
    public void clearDraft() {
        // Queues deletion of every recorded path, then empties the set so that a later call does
        // not queue the same files again.
        TempFileCleaner.addDeleteTempJob(context, tempPaths);
        tempPaths.clear();
    }

    class FileUploadCallback extends UploadCallback<ApiResponse<List<String>>> {

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long current, long count) {
            // Percentage of bytes sent; for example, 512 of 2048 gives 25. With count 0 the float
            // division yields NaN or infinity, which the int cast turns into 0 or
            // Integer.MAX_VALUE.
            getView().showLoading(context.getString(R.string.common_progress_text, (int) (current / (float) count * 100)));
        }

        @Override
        public void onError(int errorCode, String strErrorMsg, String strResultCode) {
            getView().hideLoading();
            // Upload failure is reported through onImageUploaded with an error text. uploadedFiles
            // stays as it was, so the next submit uploads again.
            getView().onImageUploaded(context.getString(R.string.upload_image_error));
        }

        @Override
        public void onSuccess(ApiResponse<List<String>> result) {
            try {
                List<String> value = result.getValue();
                if (value != null && value.size() > 0) {
                    // Joins the returned strings with "|", so [a, b] becomes "a|b". A null or
                    // empty list leaves uploadedFiles unchanged.
                    uploadedFiles = StringUtils.join(value, "|");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If there is no uploaded file name, the send is abandoned and reported as an upload
            // error.
            if (StringUtils.isEmpty(uploadedFiles)) {
                getView().hideLoading();
                getView().onImageUploaded(context.getString(R.string.upload_image_error));
                return;
            }

            // Replays submitNotice with the saved fields, but with the account's user id and
            // school code. Because uploadedFiles is now set, this pass sends the notice.
            submitNotice(images,
                    account.getUserId(),
                    account.getSchoolCode(),
                    title,
                    content,
                    classCodes,
                    deptCodes,
                    customDeptCodes,
                    memberMails,
                    urgent,
                    sendSms);
        }
    }

    /**
     * Handles the sendNote response. 80 is the only request type created here.
     */
    class SendCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestType;

        public SendCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (requestType == 80) {
                // Shows the sending prompt only when no images were uploaded. Otherwise the
                // upload's progress text is still on screen and is left in place.
                if (StringUtils.isEmpty(uploadedFiles)) {
                    getView().showLoading(context.getString(R.string.send_data_start));
                }
            }
        }

        @Override
        public void onError(int errorCode, String strErrorMsg, String strResultCode) {
            // A failed send keeps uploadedFiles and compressed, so a later submit sends again with
            // the same uploaded files instead of uploading them again.
            getView().hideLoading();
            if (requestType == 80) {
                getView().onImageUploaded(context.getString(R.string.send_data_failure));
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();
            if (requestType == 80) {
                Notice notice = null;
                try {
                    // Any exception from the cast leaves notice null, and showNotice then receives
                    // null.
                    notice = (Notice) result.getValue();
                } catch (Exception e) {
                }

                // Cleared so the next notice compresses and uploads its own images instead of reusing these.
                uploadedFiles = "";
                compressed = false;
                getView().showNotice(notice);
            }
        }
    }

    /**
     * Turns a contact pick into pipe-joined code strings and counts, packed into an Intent for the
     * view's handleActivityResult. The code extras use the same names as the matching submitNotice
     * parameters.
     */
    private void applyContactResult(ContactSelectResult contactResult) {
        String groupsCode = "";
        String allCode = "";
        String contactCode = "";
        String groupCode = "";

        for (MetaData data : contactResult.getInnerList()) {
            // Inner list codes become deptCodes; for example, codes A, B and C join to "A|B|C". An
            // empty first code is replaced by the next one rather than leaving a leading
            // separator.
            groupCode = StringUtils.isEmpty(groupCode) ? data.getCode() : groupCode + "|" + data.getCode();
        }

        // Class list codes go to classCodes, and custom list codes go to customDeptCodes.
        for (MetaData data : contactResult.getClassList()) {
            groupsCode = StringUtils.isEmpty(groupsCode) ? data.getCode() : groupsCode + "|" + data.getCode();
        }
        for (MetaData data : contactResult.getCustomList()) {
            allCode = StringUtils.isEmpty(allCode) ? data.getCode() : allCode + "|" + data.getCode();
        }

        // Users contribute their mail numbers, not their codes, to memberMails.
        for (MetaData data : contactResult.getUserList()) {
            contactCode = StringUtils.isEmpty(contactCode) ? data.getMailNum() : contactCode + "|" + data.getMailNum();
        }
        Intent data = new Intent();
        data.putExtra("classCodes", groupsCode);
        data.putExtra("deptCodes", groupCode);
        data.putExtra("customDeptCodes", allCode);
        data.putExtra("memberMails", contactCode);

        data.putExtra("totalUserCount", contactResult.getUserCount());
        data.putExtra("totalDepathCount", contactResult.getGroupCount());
        data.putExtra("totalGradeCount", contactResult.getGradeCount());
        data.putExtra("totalClassCount", contactResult.getClassCount());
        getView().handleActivityResult(data);
    }

    /**
     * Returns the most recent pick from the bus, or null if none has arrived yet.
     */
    public ContactSelectResult getSelectedContacts() {
        return selectedContacts;
    }
}
