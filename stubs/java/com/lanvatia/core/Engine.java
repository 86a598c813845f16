// Stand-in for the lanvatia (chivox) speech-scoring engine: scores a WAV recording against the reference text by its voiced stretches.
package com.lanvatia.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The cloud scorer can't be had, so this one does not recognise speech: it reads the recording (16-bit mono PCM
 * WAV), finds its voiced stretches (20 ms frames louder than the threshold, joined across pauses under 150 ms) and
 * gives them in order to the reference text's words (English) or characters (Chinese). A word scores by how long
 * its stretch lasts against the time its letters take; integrity is the share of words that got a stretch,
 * fluency the share of voiced time between the first and the last stretch. The answer is the SDK's JSON: either
 * {tokenId, recordId, result: {overall, wavetime, integrity, fluency: {overall}, details: [{char, score,
 * beginindex, endindex}]}} or {errId, error}.
 */
public class Engine {

    /** The recording is missing, or no PCM WAV. */
    public static final int ERR_NO_AUDIO = 70002;

    private static final int FRAME_MS = 20;
    private static final int VOICED_RMS = 500;
    private static final int JOIN_MS = 150;
    private static final Pattern ENGLISH_WORD = Pattern.compile("[A-Za-z0-9']+");
    private static final Pattern CHINESE_CHAR = Pattern.compile("[\\u4e00-\\u9fa5]");

    public String score(String coreType, String refText, String audioPath) {
        try {
            short[] samples;
            int rate;
            try (RandomAccessFile wav = new RandomAccessFile(new File(audioPath), "r")) {
                byte[] header = new byte[44];
                wav.readFully(header);
                if (!"RIFF".equals(new String(header, 0, 4, "US-ASCII")) || le(header, 34, 2) != 16 || le(header, 22, 2) != 1) {
                    return error(ERR_NO_AUDIO, "not a 16-bit mono WAV");
                }
                rate = le(header, 24, 4);
                byte[] pcm = new byte[(int) (wav.length() - 44)];
                wav.readFully(pcm);
                samples = new short[pcm.length / 2];
                for (int i = 0; i < samples.length; i++) {
                    samples[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
                }
            } catch (IOException e) {
                return error(ERR_NO_AUDIO, "no recording: " + e.getMessage());
            }
            List<int[]> stretches = voicedStretches(samples, rate);
            Matcher m = (coreType.startsWith("cn") ? CHINESE_CHAR : ENGLISH_WORD).matcher(refText);
            JSONArray details = new JSONArray();
            int sum = 0;
            int said = 0;
            while (m.find()) {
                int i = details.length();
                int score = 0;
                if (i < stretches.size()) {
                    said++;
                    int ms = (stretches.get(i)[1] - stretches.get(i)[0]) * FRAME_MS;
                    int expected = coreType.startsWith("cn") ? 250 : Math.max(200, 80 * m.group().length());
                    score = Math.min(100, 100 * ms / expected);
                }
                sum += score;
                details.put(new JSONObject().put(coreType.startsWith("cn") ? "cnword" : "char", m.group()).put("score", score)
                        .put("beginindex", m.start()).put("endindex", m.end() - 1));
            }
            int words = Math.max(1, details.length());
            int integrity = 100 * said / words;
            int voiced = 0;
            for (int[] s : stretches) {
                voiced += s[1] - s[0];
            }
            int span = stretches.isEmpty() ? 0 : stretches.get(stretches.size() - 1)[1] - stretches.get(0)[0];
            int fluency = span == 0 ? 0 : 100 * voiced / span;
            int overall = (sum / words + integrity + fluency) / 3;
            JSONObject result = new JSONObject().put("overall", overall).put("integrity", integrity)
                    .put("fluency", new JSONObject().put("overall", fluency))
                    .put("wavetime", (long) samples.length * 1000 / Math.max(1, rate)).put("details", details);
            String recordId = new File(audioPath).getName().replaceFirst("\\.wav$", "");
            return new JSONObject().put("tokenId", UUID.randomUUID().toString()).put("recordId", recordId)
                    .put("coreType", coreType).put("result", result).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs of loud frames, [first, end) in frames, those closer than JOIN_MS joined. */
    private static List<int[]> voicedStretches(short[] samples, int rate) {
        int frame = Math.max(1, rate * FRAME_MS / 1000);
        List<int[]> stretches = new ArrayList<>();
        for (int f = 0; (f + 1) * frame <= samples.length; f++) {
            long energy = 0;
            for (int i = f * frame; i < (f + 1) * frame; i++) {
                energy += (long) samples[i] * samples[i];
            }
            if (Math.sqrt((double) energy / frame) < VOICED_RMS) {
                continue;
            }
            int[] last = stretches.isEmpty() ? null : stretches.get(stretches.size() - 1);
            if (last != null && (f - last[1]) * FRAME_MS < JOIN_MS) {
                last[1] = f + 1;
            } else {
                stretches.add(new int[]{f, f + 1});
            }
        }
        return stretches;
    }

    private static int le(byte[] b, int at, int n) {
        int v = 0;
        for (int i = n - 1; i >= 0; i--) {
            v = (v << 8) | (b[at + i] & 0xff);
        }
        return v;
    }

    private static String error(int id, String message) throws JSONException {
        return new JSONObject().put("errId", id).put("error", message).toString();
    }
}
