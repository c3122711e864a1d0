/*
 * Chooses how long playback should rebuffer after a stall, in milliseconds. planIndex selects one
 * of three plans: a fixed maximum, a value growing with the recent jank count, or a value
 * shrinking with network speed. One process-wide instance holds the limits, the jank counter and
 * the last result. checkConfig validates the limits and derives missing step sizes before either
 * adaptive plan computes, and getRebufferTime clamps every result to the base-to-max range and
 * throttles its log line.
 */
package app.player.lag;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.analytics.ExoPlayerProcessStore;
import com.google.android.exoplayer2.analytics.PlayJankDetail;
import com.google.gson.Gson;
import com.ximalaya.ting.android.statistic.audio.lag.PlayLagModel;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.util5.Logger2;

public class PlayLagStrategy {
        /**
         * volatile plus the second null check inside the lock ensure only one instance is created
         * and other threads see it fully built.
         */
        public static volatile PlayLagStrategy instance = null;
        public static final Gson gson = new Gson();

        public static PlayLagStrategy getInstance() {
            if (instance == null) { // Single Check
                synchronized (PlayLagStrategy.class) {
                    if (instance == null) { // Double Check
                        instance = new PlayLagStrategy();
                    }
                }
            }
            return instance;
        }

        /**
         * 0 uses maxRebufferTime, 1 the jank count and 2 the network speed; any other value keeps
         * 2500 before clamping.
         */
        public int planIndex = 0;
        public int baseRebufferTime = 500;
        public int maxRebufferTime = 2500;
        public int fastSpeedThreshold = 400;
        public int slowSpeedThreshold = 100;
        public int maxJankCount = 5;
        /**
         * A non-positive step is derived by the next checkConfig. With the defaults, countStep
         * becomes (2500-500)/5 = 400 and speedStep becomes (400-100)/5 = 60.
         */
        public int countStep = -1;
        public int speedStep = -1;
        public boolean mergeJanks = false;
        public int jankMergeWindowMs = 120000;
        /**
         * AtomicInteger makes each set and get of the count atomic; the other fields have no such
         * guard.
         */
        public AtomicInteger jankCount = new AtomicInteger(0);

        public int lastPlanIndex = 0;
        public int lastRebufferTime = 0;
        public long lastUpdateTime = 0;
        public BoundedHistory<PlayLagModel> lagHistory = new BoundedHistory<PlayLagModel>(4);

        public int getPlanIndex() {
            return planIndex;
        }

        public static boolean isFlvUrl(String url) {
            if (TextUtils.isEmpty(url)) return false;
            Uri uri = Uri.parse(url);
            // Only the path is checked, in lower case, so a query string after .flv still matches.
            String path = uri.getPath().toLowerCase();
            return path.endsWith(".flv");
        }

        public static void logRebuf(String msg) {
            log("live_rebuf", msg);
        }

        public static void log(String tag, String msg) {
            Logger2.log(tag, msg);
        }

        public void setJankCount(int value) {
            jankCount.set(value);
            logRebuf("Current Jank Count =" + value);
        }

        /**
         * Inconsistent limits return -1 and leave the steps unchanged. Derived steps are kept, so
         * a later limit change only takes effect on them after they are reset to a non-positive
         * value.
         */
        public final int checkConfig() {
            if (maxRebufferTime < baseRebufferTime ||
                    fastSpeedThreshold < slowSpeedThreshold ||
                    baseRebufferTime < 0 ||
                    slowSpeedThreshold < 0 ||
                    maxJankCount < 0) {
                return -1;
            }

            if (countStep <= 0) {
                countStep = (maxRebufferTime - baseRebufferTime) / maxJankCount;
            }
            if (speedStep <= 0) {
                speedStep = (fastSpeedThreshold - slowSpeedThreshold) / maxJankCount;
            }
            return 0;
        }

        /**
         * With merging off, every detail counts. With merging on, the walk starts at the newest
         * entry and counts earlier janks while each sits within jankMergeWindowMs of the next. It
         * stops at the first wider gap or once the count exceeds maxJankCount. Details are
         * expected in ascending position. Example: positions 0, 200000 and 250000 with window
         * 120000 give 2.
         */
        public int countMergedJanks(List<PlayJankDetail> jankDetails) {
            if (jankDetails == null || jankDetails.size() <= 0) {
                return 0;
            }
            if (mergeJanks) {
                if (jankDetails.size() == 1) return jankDetails.size();

                int mergedJankCount = 1;
                for (int i = jankDetails.size() - 2; i >= 0; i--) {
                    PlayJankDetail jankDetail = jankDetails.get(i);
                    PlayJankDetail sameJankDetail = jankDetails.get(i + 1);
                    if ((sameJankDetail.jankPosition - jankDetail.jankPosition) > jankMergeWindowMs) {
                        break;
                    }
                    mergedJankCount++;
                    if (mergedJankCount > maxJankCount) {
                        break;
                    }
                }
                return mergedJankCount;
            }
            return jankDetails.size();
        }

        public int getCountRebufferTime(int jankCount) {
            if (checkConfig() < 0) {
                return 2500;
            }
            // Example with the defaults: 3 janks give 500 + 3*400 = 1700, and 6 janks give 2500.
            if (jankCount > maxJankCount) {
                return maxRebufferTime;
            }
            return baseRebufferTime + jankCount * countStep;
        }

        public int getSpeedRebufferTime() {
            if (checkConfig() < 0) {
                return 2500;
            }
            // The speed is divided by 8 before it is compared with the thresholds.
            int currentSpeed = ExoPlayerProcessStore.getCurNetSpeed_kbs() / 8;

            int rebufferTime;
            if (currentSpeed <= slowSpeedThreshold) {
                rebufferTime = maxRebufferTime;
            } else if (currentSpeed >= fastSpeedThreshold) {
                rebufferTime = baseRebufferTime;
            } else {
                //按速度档位向上取整
                int speedBaseUnit = (currentSpeed - slowSpeedThreshold + speedStep - 1) / speedStep;
                rebufferTime = maxRebufferTime - countStep * speedBaseUnit;
            }
            return rebufferTime;
        }

        /**
         * Zeroing the last values makes the next getRebufferTime log its result.
         */
        public void resetJankCount() {
            jankCount.set(0);
            lastRebufferTime = 0;
            lastUpdateTime = 0;
            logRebuf("Record Jank Count Reset To 0.");
        }

        public int getRebufferTime() {
            int state = planIndex;

            int rebufferTime = 2500;
            String msg = null;
            switch (state) {
                case 0:
                    rebufferTime = maxRebufferTime;
                    msg = "Produce by default RebufferTime=" + rebufferTime;
                    break;
                case 1:
                    rebufferTime = getCountRebufferTime(jankCount.get());
                    msg = "Produce by count RebufferTime=" + rebufferTime + ", PlanIndex=" + planIndex + ", JankCount=" + jankCount.get();
                    break;
                case 2:
                    rebufferTime = getSpeedRebufferTime();
                    msg = "Produce by speed RebufferTime=" + rebufferTime + ", PlanIndex=" + planIndex + ", speed=" + ExoPlayerProcessStore.getCurNetSpeed_kbs();
                    break;
            }
            // The clamp also bounds the 2500 fallback returned when the config is invalid.
            if (rebufferTime > maxRebufferTime) {
                rebufferTime = maxRebufferTime;
            } else if (rebufferTime < baseRebufferTime) {
                rebufferTime = baseRebufferTime;
            }

            long now = System.currentTimeMillis();
            // The message is logged when ten seconds have passed or the plan or value changed, but
            // the last plan and value are recorded on every call.
            if ((now - lastUpdateTime) > 10000 || lastPlanIndex != planIndex || lastRebufferTime != rebufferTime) {
                if (msg != null) {
                    logRebuf(msg);
                }
                lastUpdateTime = now;
            }
            lastPlanIndex = planIndex;
            lastRebufferTime = rebufferTime;

            return rebufferTime;
        }



}
