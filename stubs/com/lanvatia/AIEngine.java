// Stands in for the speech evaluation engine's native binding (AIEngine, a JNI library with its
// cloud scoring service, which no registry serves): a plain local engine with the calls the app
// makes. start takes the request (core type, reference text) and the audio format; feed takes 16-bit
// mono PCM; stop scores what was fed and answers one JSON message in the shape of the core type's
// result. Each expected word (a Chinese character, an English word) gets an equal share of the take,
// scored by how much of its share is voiced (20 ms frames above a loudness floor): silence scores 0.
package com.lanvatia;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AIEngine {
    public static final int AIENGINE_MESSAGE_TYPE_JSON = 1;
    private static final Map<Long, Take> takes = new ConcurrentHashMap<>();
    private static long lastHandle;

    public interface aiengine_callback {
        int run(byte[] userData, int type, byte[] message, int len);
    }

    public static synchronized long aiengine_new(String params, Context context) {
        takes.put(++lastHandle, new Take());
        return lastHandle;
    }

    public static int aiengine_start(long engine, String params, byte[] userData, aiengine_callback callback, Context context) {
        Take take = takes.get(engine);
        if (take == null) {
            return -1;
        }
        try {
            JSONObject ask = new JSONObject(params);
            JSONObject request = ask.getJSONObject("request");
            synchronized (take) {
                take.coreType = request.getString("coreType");
                take.refText = request.optString("refText");
                take.frameSamples = Math.max(1, ask.getJSONObject("audio").optInt("sampleRate", 16000) / 50);
                take.userData = userData;
                take.callback = callback;
                take.voiced.clear();
                take.sum = 0;
                take.count = 0;
            }
            return 0;
        } catch (JSONException e) {
            return -1;
        }
    }

    public static int aiengine_feed(long engine, byte[] data, int size) {
        Take take = takes.get(engine);
        if (take == null || take.callback == null) {
            return -1;
        }
        synchronized (take) {
            for (int i = 0; i + 1 < size; i += 2) {
                double s = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
                take.sum += s * s;
                if (++take.count == take.frameSamples) {
                    // A frame is voiced when its loudness passes about -36 dBFS.
                    take.voiced.add(Math.sqrt(take.sum / take.count) > 500);
                    take.sum = 0;
                    take.count = 0;
                }
            }
        }
        return 0;
    }

    public static int aiengine_stop(long engine) {
        Take take = takes.get(engine);
        if (take == null || take.callback == null) {
            return -1;
        }
        byte[] message;
        synchronized (take) {
            try {
                message = take.result().toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                return -1;
            }
        }
        take.callback.run(take.userData, AIENGINE_MESSAGE_TYPE_JSON, message, message.length);
        return 0;
    }

    public static int aiengine_delete(long engine) {
        return takes.remove(engine) == null ? -1 : 0;
    }

    private static class Take {
        String coreType;
        String refText;
        int frameSamples;
        byte[] userData;
        aiengine_callback callback;
        final List<Boolean> voiced = new ArrayList<>();
        double sum;
        int count;

        JSONObject result() throws JSONException {
            boolean chinese = coreType.startsWith("cn.");
            List<String> words = new ArrayList<>();
            List<Integer> starts = new ArrayList<>();
            for (int i = 0; i < refText.length(); i++) {
                if (!Character.isLetter(refText.charAt(i))) {
                    continue;
                }
                int end = i + 1;
                while (!chinese && end < refText.length() && (Character.isLetter(refText.charAt(end)) || refText.charAt(end) == '\'')) {
                    end++;
                }
                words.add(refText.substring(i, end));
                starts.add(i);
                i = end - 1;
            }
            int n = Math.max(1, words.size());
            int frames = voiced.size();
            int[] scores = new int[words.size()];
            int sum = 0;
            int read = 0;
            int voicedFrames = 0;
            for (int i = 0; i < scores.length; i++) {
                int from = i * frames / n;
                int to = (i + 1) * frames / n;
                int on = 0;
                for (int f = from; f < to; f++) {
                    on += voiced.get(f) ? 1 : 0;
                }
                voicedFrames += on;
                scores[i] = to > from ? 100 * on / (to - from) : 0;
                sum += scores[i];
                read += scores[i] >= 60 ? 1 : 0;
            }
            int accuracy = sum / n;
            int integrity = 100 * read / n;
            // A quarter of a second voiced per expected word is read fluently.
            int fluency = Math.min(100, voicedFrames * 20 / n * 100 / 250);
            JSONObject result = new JSONObject().put("accuracy", accuracy).put("integrity", integrity).put("rank", 100);
            JSONArray details = new JSONArray();
            switch (coreType) {
                case "cn.pred.raw":
                    // This core type has no integrity field: its overall tells how much of the text was read.
                    result.put("overall", integrity).put("tone", accuracy).put("pron", accuracy).put("phn", accuracy)
                            .put("fluency", new JSONObject().put("overall", fluency));
                    JSONObject sentence = null;
                    for (int i = 0; i < scores.length; i++) {
                        if (sentence == null || refText.substring(starts.get(i - 1), starts.get(i)).matches("(?s).*[。！？；\n].*")) {
                            sentence = new JSONObject().put("chn_text", "").put("words", new JSONArray());
                            details.put(sentence);
                        }
                        sentence.put("chn_text", sentence.getString("chn_text") + words.get(i));
                        sentence.getJSONArray("words").put(new JSONObject().put("chn_char", words.get(i)).put("overall", scores[i]));
                    }
                    for (int i = 0; i < details.length(); i++) {
                        JSONArray in = details.getJSONObject(i).getJSONArray("words");
                        int on = 0;
                        for (int w = 0; w < in.length(); w++) {
                            on += in.getJSONObject(w).getInt("overall") >= 60 ? 1 : 0;
                        }
                        details.getJSONObject(i).put("is_leak", on == 0 ? 1 : 0);
                    }
                    break;
                case "en.pred.exam":
                    JSONArray list = new JSONArray();
                    for (int i = 0; i < scores.length; i++) {
                        list.put(new JSONObject().put("text", words.get(i)).put("score", scores[i])
                                .put("beginindex", starts.get(i)).put("endindex", starts.get(i) + words.get(i).length() - 1));
                    }
                    details.put(new JSONObject().put("words", list));
                    result.put("overall", accuracy * integrity / 100).put("pron", accuracy).put("fluency", fluency);
                    break;
                default:
                    // The sentence core types (cn.sent.raw, en.sent.score): one detail per word.
                    for (int i = 0; i < scores.length; i++) {
                        details.put(new JSONObject().put(chinese ? "chn_char" : "char", words.get(i)).put("score", scores[i])
                                .put("beginindex", starts.get(i)).put("endindex", starts.get(i) + words.get(i).length() - 1));
                    }
                    result.put("overall", accuracy * integrity / 100).put("pron", accuracy).put("tone", accuracy)
                            .put("fluency", new JSONObject().put("overall", fluency));
            }
            return new JSONObject().put("tokenId", Long.toHexString(System.nanoTime())).put("result", result.put("details", details));
        }
    }
}
