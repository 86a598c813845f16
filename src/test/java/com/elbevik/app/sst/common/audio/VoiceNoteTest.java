/*
 * Records a note on a homework audio screen, plays it back and checks what the screen hands back.
 * The test taps record, waits and taps record again to stop. It then taps play and follows the
 * play button's top drawable as it turns into pause and back to play. Last it submits and reads
 * the result intent. The Microphone shadow, installed through @Config, writes a known byte string
 * at stop, so the returned file's length ties the result back to this recording.
 */
package com.elbevik.app.sst.common.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.router.provider.HomeworkService;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Recording a voice note on the homework's audio screen, playing it back to its end, and handing
 * the recording back. The microphone is a stand-in that writes what it "heard" to the recorder's
 * file; the player plays any file as a clip of one and a half seconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceNoteTest.Microphone.class)
public class VoiceNoteTest {
    private CampusServer server;

    @Before
    public void setUp() throws Exception {
        server = CampusServer.startForTests();
        // Every data source reports a duration of 1500 ms and a preparation delay of 0, so
        // playback can start at once.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1500, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRecordedNoteIsPlayedToItsEndAndHandedBack() throws Exception {
        Activity host = Screens.loginAs("lilaoshi", "Li123456");
        shadowOf(App.app()).grantPermissions(AppConstants.RECORD_AUDIO_STORAGE_PERMISSIONS);
        // The homework screen is opened for type 60 through the service, and App.next returns the
        // intent it starts.
        Screens.service(HomeworkService.class).openHomeworkByType(host, 60);
        Activity screen = App.open(App.next());

        App.click(screen, R.id.iv_mission_record);
        // Real time passes between the two record taps, so the duration the screen measures can be
        // above zero, which the audioTime check at the end needs.
        Thread.sleep(1500);
        App.idle();
        App.click(screen, R.id.iv_mission_record);
        App.idle();

        TextView play = screen.findViewById(R.id.iv_mission_play);
        App.click(play);
        // Index 1 of getCompoundDrawables is the top drawable. While playing, it is the pause
        // icon.
        assertEquals(R.drawable.homework_icon_audio_pause_bg, shadowOf(play.getCompoundDrawables()[1]).getCreatedFromResId());
        App.idle();
        // The idle passes let the 1500 ms clip run to its end, and the icon goes back to the play
        // drawable.
        App.idle();
        assertEquals(R.drawable.homework_icon_audio_play_bg, shadowOf(play.getCompoundDrawables()[1]).getCreatedFromResId());

        App.click(screen, R.id.btn_head_right);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getIntExtra("audioTime", 0) > 0);
        // The file length equals the length of HEARD, which shows that the returned path is the
        // file the recorder wrote at stop.
        assertEquals(Microphone.HEARD.length, new File(result.getStringExtra("audioPath")).length());
    }

    /** The microphone: what it hears goes into the recorder's output file when the recording stops. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * The text is written on each stop, and the test checks its byte count.
         */
        static final byte[] HEARD = "#!AMR\n voice".getBytes();

        @Implementation
        @Override
        protected void stop() {
            // The shadow's own stop runs first, and the data is written to the output path the app
            // gave the recorder.
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(HEARD);
            } catch (IOException e) {
                // stop() cannot declare IOException, so the error is rethrown unchecked and fails
                // the test.
                throw new IllegalStateException(e);
            }
        }
    }
}
