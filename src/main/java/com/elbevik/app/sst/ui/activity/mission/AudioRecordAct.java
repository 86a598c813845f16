/*
 * Records a voice clip, lets the user play or delete it, and returns its path and length to the
 * calling screen. The int state drives the buttons: 1 idle, 2 recording, 3 playing. The record and
 * play handlers branch on it, and the playback completion callback resets it to 1. Starting a take
 * picks audioPath and starts a Timer whose task adds 200 to audioTime and, while recording, posts
 * REFERESH_TIME to mHandler. mHandler refreshes the label on the main thread and stops the take at
 * 600000. Stopping cancels the timer and runs AudioFileConvertTask, which hands audioPath to
 * audioRecordUtil in the background.
 */
package com.elbevik.app.sst.ui.activity.mission;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.a.d;
import com.elbevik.android.common.c.p;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.android.common.media.a_2;
import com.elbevik.android.common.media.e;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.a_audio_record)
public class AudioRecordAct extends BaseAppFragmentActivity {
    @ViewInject(R.id.layout_head)
    private View layoutHead;

    @ViewInject(R.id.head_title)
    private TextView headTitle;

    @ViewInject(R.id.head_right)
    private Button headRight;

    @ViewInject(R.id.head_back)
    private ImageButton headBack;

    @ViewInject(R.id.iv_record)
    private ImageView ivRecord;

    @ViewInject(R.id.tv_delete)
    private TextView tvDelete;

    @ViewInject(R.id.tv_audio_time)
    TextView tvAudioTime;

    @ViewInject(R.id.iv_play)
    ImageView ivPlay;

    e audioRecordUtil;

    a_2 audioPlayer;

    /**
     * 录音状态
     */
    int state = 1;//1：默认，2：录音，3：播放

    /**
     * 录音时长
     */
    int audioTime = 0;

    /**
     * Message code posted by AudioTimeTask and matched in mHandler.dispatchMessage.
     */
    private final int REFERESH_TIME = 1;

    /**
     * Non-null only between startTimeCount and stopTimeCount; each take gets a new Timer because a
     * cancelled Timer cannot schedule again.
     */
    private Timer timer;

    /**
     * 录音转换后存储的本地路径
     */
    String audioPath;

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Done button: once checkState passes, returns audioPath and audioTime (milliseconds) as
        // extras with RESULT_OK and closes.
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkState returns false while state is 2, so nothing is returned mid-recording.
                if (checkState()){
                    Intent intent = new Intent();
                    intent.putExtra("audioPath", audioPath);
                    intent.putExtra("audioTime", audioTime);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        ivRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Idle: zero the counter and start a new take.
                if (state == 1){
                    resetTime();
                    startRecordAudio();
                }else if (state == 3){
                    // Playing: call audioPlayer.b(), restore the play icon, then record afresh;
                    // the new take replaces audioPath.
                    audioPlayer.b();
                    ivPlay.setImageResource(R.drawable.img_homework_play);
                    resetTime();
                    startRecordAudio();
                } else {
                    // State 2 (recording): stop and convert.
                    stopRecordAudio();
                }
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no take there is nothing to play.
                if (StringUtils.isEmpty(audioPath)){
                    showToast("请先录音哦！");
                    return;
                }

                // When audioPlayer.c() is true, audioPlayer.a() is called and the play icon shown;
                // state stays 3, so a later tap takes the state-3 branch and calls a() without a
                // path.
                if (audioPlayer.c()){
                    audioPlayer.a();
                    ivPlay.setImageResource(R.drawable.img_homework_play);
                } else {
                    // Playback cannot start while recording.
                    if (state == 2){
                        showToast("请先停止录音！");
                        return;
                    }
                    if (state == 3){
                        audioPlayer.a();
                    }else{
                        // First play of this take: pass the path and move to state 3; the
                        // completion callback later resets state to 1, so the next play passes the
                        // path again.
                        audioPlayer.a(audioPath);
                        state = 3;
                    }
                    ivPlay.setImageResource(R.drawable.img_homework_pause);
                }

            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // checkState blocks deleting during recording and calls audioPlayer.b() when c()
                // is true.
                if (checkState()){
                    if (StringUtils.isEmpty(audioPath)){
                        showToast("请先录音哦！");
                    } else{
                        DialogUtil.doubleButtonDialog(AudioRecordAct.this, "提示：","确认删除文件吗？", new OnDialogListener() {
                            @Override
                            public void onSure() {
                                File file = new File(audioPath);
                                if (!file.exists()) {
                                    showToast(getString(R.string.toast_del_fail2));
                                    return;
                                }
                                // On success the path becomes "" so play, delete and goBack all
                                // treat the take as gone, and the counter is zeroed; state is left
                                // unchanged.
                                if (file.delete()) {
                                    showToast(getString(R.string.toast_del_success), true);
                                    audioPath = "";
                                    resetTime();
                                } else {
                                    showToast(getString(R.string.toast_del_fail));
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }

            }
        });

    }

    @Override
    protected void processLogic() {
        headRight.setText("完成");
        headRight.setVisibility(View.VISIBLE);

        // Completion callback restores the play icon and idle state, so the next play tap passes
        // audioPath again.
        audioPlayer = new a_2(new d(this) {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ivPlay.setImageResource(R.drawable.img_homework_play);
                state = 1;
            }
        });

        audioRecordUtil = new e(this);

        // Shows 00:00 before any recording.
        resetTime();
    }

    /**
     * 开始录音
     */
    final void startRecordAudio(){
        // State must be 2 before the timer starts, because AudioTimeTask only posts label updates
        // in state 2.
        state = 2;
        ivRecord.setImageResource(R.drawable.img_homework_stop_record);
        audioRecordUtil.a();
        // A new path is taken for each take; it is the one AudioFileConvertTask later passes to
        // audioRecordUtil.a.
        audioPath = p.b(mAppContext, "/tianyin/SST/medias/audio/");
        startTimeCount();
    }

    /**
     * 停止录音，文件格式转换
     */
    final void stopRecordAudio(){
        // Back to idle at once, so AudioTimeTask stops posting updates even before the timer is
        // cancelled.
        state = 1;
        ivRecord.setImageResource(R.drawable.img_homework_record);
        // Conversion runs off the main thread behind a loading indicator.
        new AudioFileConvertTask().execute();
        stopTimeCount();
    }

    private void startTimeCount() {
        timer = new Timer();
        // First run after 200 ms, then every 200 ms; each run also sleeps 200 ms before adding 200
        // to audioTime.
        timer.schedule(new AudioTimeTask(),200,200);//200毫秒后执行，每200毫秒执行一次
    }

    private void stopTimeCount() {
        // timer must be non-null here, which holds when startTimeCount ran for this take.
        timer.cancel();
        timer = null;
    }

    /**
     * 重置录音时长
     */
    final void resetTime(){
        audioTime = 0;
        tvAudioTime.setText("00:00");
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same discard check as the header back button.
        goBack();
    }

    final void goBack(){
        // A non-empty path means an unsaved take, so leaving needs confirmation; onCancel keeps
        // the screen open.
        if (!StringUtils.isEmpty(audioPath)){
            DialogUtil.doubleButtonDialog(this, "提示：","确认要放弃录音吗？", new OnDialogListener() {
                @Override
                public void onSure() {
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            finish();
        }
    }

    /**
     * 检查当前状态：录音中则提示并返回false，播放中则停止播放
     */
    final boolean checkState(){
        // Recording: warn and refuse.
        if (state == 2){
            showToast("请先停止录音！");
            return false;
        }
        // Otherwise, when audioPlayer.c() is true, audioPlayer.b() is called and the play icon
        // reset; the caller may then go on.
        if (audioPlayer.c()){
            audioPlayer.b();
            ivPlay.setImageResource(R.drawable.img_homework_play);
        }
        return true;
    }

    private class AudioFileConvertTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            showLoading("录音文件格式转换中，请稍后...");
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the worker thread until audioRecordUtil.a returns; params and the null
            // result are unused.
            audioRecordUtil.a(audioPath);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground returns, closing the indicator from
            // onPreExecute.
            hideLoading();
            showToast("格式转换成功！");
        }

    }

    private class AudioTimeTask extends TimerTask {

        @Override
        public void run() {
            try {
                // Sleeps on the Timer thread, not the UI thread.
                Thread.sleep(200);

                audioTime += 200;

                // Only posts while recording; the label itself is changed on the main thread by
                // mHandler.
                if (state == 2){
                    mHandler.sendEmptyMessage(REFERESH_TIME);
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == REFERESH_TIME){
                tvAudioTime.setText(r.a(audioTime));
                // Equality suffices because audioTime grows from 0 in steps of 200, reaching
                // 600000 after 3000 ticks.
                if (audioTime == 600000){//时间到，停止录音
                    stopRecordAudio();
                }
            }
        }
    };

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        // Only the child skin type applies a head skin; exceptions are printed so a skin failure
        // does not abort the screen.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skinType,skin,headBack,layoutHead);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        // Parent defaults first, then the header views.
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack, layoutHead);
    }

}
