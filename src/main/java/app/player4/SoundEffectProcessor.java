/*
 * Sits in an ExoPlayer audio chain and, when an effect pipeline is configured and the input is
 * linear PCM, pushes each input block into that pipeline and pulls the processed audio back into
 * the output buffer; otherwise it copies input straight to output. Push and pull timestamps are
 * tracked in seconds so that gaps in the pipeline's output can be counted as skipped samples. When
 * the pipeline is released or the stream ends, audio still held inside it is drained into pooled
 * 1024-byte arrays and written out later. markPendingReset, markEndOfStream and setVolumeGain set
 * flags or values that onConfigure, onQueueEndOfStream and queueInput act on afterwards.
 */
package app.player4;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.BaseAudioProcessor;
import com.google.android.exoplayer2.util.Util;
import com.ximalaya.audalgs.hisound.Pipeline;
import com.ximalaya.audalgs.hisound.PullInfo;
import com.ximalaya.ting.android.player.XMediaPlayerConstants;

import app.datasource.DataSourceInterceptor;
import app.player.lag.StackTraceFormatter;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import app.util5.Logger2;

public class SoundEffectProcessor extends BaseAudioProcessor {

    /**
     * Static switch shared by all instances that gates the per-buffer debug logs, which would
     * otherwise run on every queued block.
     */
    public static boolean debugLogging = false;

    /**
     * Set by onConfigure; its encoding and channel count give the frame size used for every
     * byte-to-frame conversion below.
     */
    public AudioProcessor.AudioFormat inputFormat;

    /**
     * Seconds of input audio pushed into the pipeline since the last timestamp reset; converted to
     * nanoseconds whenever it is handed to the pipeline.
     */
    public double pushTimeStamp;
    public float playbackRate;
    public boolean configured;
    /**
     * Set by markPendingReset; the next onConfigure consumes it to release and rebuild the
     * pipeline.
     */
    public boolean pendingReset;
    /**
     * Single-plane byte[1][1024] scratch arrays handed to the pipeline; each push or pull moves at
     * most 1024 bytes, rounded down to whole frames.
     */
    public byte[][] pcmOutBuffer;
    public byte[][] pcmInBuffer;
    /**
     * Free list of 1024-byte arrays, filled by recycleBuffer and reused by obtainBuffer.
     */
    public List<byte[]> bufferPool;
    /**
     * Source of feature switches read through tryPreload and of error reports sent through
     * uploadInfo; every use checks it for null first.
     */
    public DataSourceInterceptor config;
    public Pipeline pipeline; // 语音处理对象
    /**
     * True until the first queueInput after construction; that call resets timestamps and, on the
     * pipeline path, seeks the pipeline to the reset push time.
     */
    public boolean needEmpty;
    /**  实际生效的，本次的音效功能开启 */
    public boolean pipelineActive; // 音效功能开启
    /**
     * Running total of samples the pipeline's output jumped over (negative for overlaps), reported
     * by getSkipSampleCount.
     */
    public long skipSampleCount;
    /**
     * Timestamp in seconds and sample count of the previous pull; together they predict where the
     * next pull should start.
     */
    public double lastPullTimeStamp;
    public int lastPullSampleCount;
    public float volumeGain;
    public boolean configPending;
    /**
     * Set when an end of stream is queued without a preceding markEndOfStream; the next queueInput
     * then reconfigures the pipeline.
     */
    public boolean tempoChangePending;
    public boolean eosPending;

    /**
     * Audio drained by releasePipeline, kept until a later queueInput finds no pipeline and writes
     * it ahead of the passthrough input. remainBufferBytesLength holds the valid byte count, since
     * the last array is usually only partly filled.
     */
    public List<byte[]> remainBuffers;
    public int remainBufferBytesLength;

    /**
     * Leaves the format unset until onConfigure, so no frame size can be derived before then.
     */
    public SoundEffectProcessor() {
        this.inputFormat = AudioProcessor.AudioFormat.NOT_SET;
        this.playbackRate = 1.0f;
        this.pcmInBuffer = (byte[][]) Array.newInstance(byte.class, 1, 1024);
        this.pcmOutBuffer = (byte[][]) Array.newInstance(byte.class, 1, 1024);
        this.bufferPool = new LinkedList<>();
        this.needEmpty = true;

        this.remainBuffers = new LinkedList<>();
    }

    /**
     * Defers the rebuild to the next onConfigure, and meanwhile zeroes the gain and marks the
     * effect inactive.
     */
    public void markPendingReset() {
        this.pendingReset = true;
        this.pipelineActive = false;
        this.volumeGain = 0.0f;
    }

    public final void configPipeline(boolean shouldResetTimeStamp, boolean forceReset, boolean flushBuffer) {
        this.configured = false;
        if (this.config == null || this.config.tryPreload("open_sound_effect_config", false)) {
            throw null;
        }
    }

    /**
     * Takes the most recently recycled array from the tail of the pool, or allocates a new
     * 1024-byte one when the pool is empty; pooled arrays arrive zero-filled from recycleBuffer.
     */
    @NonNull
    public final byte[] obtainBuffer() {
        if (this.bufferPool.size() > 0) {
            return this.bufferPool.remove(this.bufferPool.size() - 1);
        }
        return new byte[1024];
    }

    public final void releasePipeline() {
        if (this.pipeline == null) {
            return;
        }
        // Drains what the pipeline still holds before stopping it, so that audio is not lost;
        // queueInput emits it once it sees no pipeline.
        this.remainBuffers.clear();
        this.remainBufferBytesLength = pullPcmDataToList(this.remainBuffers);


        Logger2.debug("SoundEffectProcessorV6", "configPipeline,mConfigModel == null, mPipeline != null, remainBufferBytesLength: " + this.remainBufferBytesLength);

        try {
            this.pipeline.stop();
            this.pipeline.release();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("SoundEffectProcessorV6", "pullPcmData error",e );
        } finally {
            // Cleared in finally so a failing stop or release still leaves no pipeline reference
            // behind.
            this.pipeline = null;

        }
        // Passes false so skipSampleCount survives the release; only the push and pull positions
        // restart.
        resetPipeline(false);
    }

    /**
     * Signals end of stream with an empty push at the current push time, then pulls until the
     * pipeline reports end of stream, packing samples end to end into pooled arrays appended to
     * list. Returns the total valid byte count, which can be less than the arrays' combined
     * length; errors are logged and the count reached so far is returned.
     */
    public final int pullPcmDataToList(List<byte[]> list) {
        int bufferBytesLength = 0;
        if (list != null && this.pipeline != null) {
            // Placeholder for the end-of-stream push, which carries zero frames.
            byte[][] eosInBuffer = (byte[][]) Array.newInstance(byte.class, 1, 1);
            try {
                Logger2.i("SoundEffectSdk", "341 mPushTimeStamp: " + pushTimeStamp);
                this.pipeline.pushPcm(eosInBuffer, 0, 0, (long) (pushTimeStamp * 1.0E9d), true);
                Logger2.debug("SoundEffectQueue", "SoundEffectProcessor pullPcmDataToBytesList after push eos");
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error("SoundEffectProcessorV6", "pullPcmDataToBytesList 1 error", e);
            }
            // Frames that fit in the 1024-byte pull array; for 16-bit stereo (4-byte frames) that
            // is 256.
            int numSamplesPerChannel = this.pcmOutBuffer[0].length / Util.getPcmFrameSize(this.inputFormat.encoding, this.inputFormat.channelCount);

            try {

                PullInfo pullInfo = this.pipeline.pullPcm(this.pcmOutBuffer, 0, numSamplesPerChannel, 0L);
                Logger2.debug("SoundEffectQueue", "349 SoundEffectProcessor pullPcmDataToBytesList eos queueInput info.getNumSamples: " + pullInfo.getNumSamples() + " ts: " + pullInfo.getTimestamp());


                byte[] buffer = null;
                int offset = 0;
                while (pullInfo != null && !pullInfo.isEos()) {
                    checkSkippedDuration(pullInfo);
                    int size = pullInfo.getNumSamples() * Util.getPcmFrameSize(this.inputFormat.encoding, this.inputFormat.channelCount);
                    // Starts a fresh array on the first chunk and whenever the previous one was
                    // filled exactly.
                    if (buffer == null || offset >= buffer.length) {
                        buffer = obtainBuffer();
                        list.add(buffer);
                        offset = 0;
                    }

                    bufferBytesLength += size;

                    if (offset + size <= buffer.length) {
                        System.arraycopy(this.pcmOutBuffer[0], 0, buffer, offset, size);
                        offset += size;
                    } else {
                        // A chunk that crosses an array boundary is split: with offset 1000 and
                        // size 100, 24 bytes finish the current array and 76 start a new one. One
                        // split suffices because a pull never returns more than 1024 bytes.
                        int remain = buffer.length - offset;
                        System.arraycopy(this.pcmOutBuffer[0], 0, buffer, offset, remain);
                        offset = 0;
                        buffer = obtainBuffer();
                        list.add(buffer);
                        System.arraycopy(this.pcmOutBuffer[0], remain, buffer, 0, size - remain);
                        offset += size - remain;
                    }
                    pullInfo = this.pipeline.pullPcm(this.pcmOutBuffer, 0, this.pcmOutBuffer[0].length / Util.getPcmFrameSize(this.inputFormat.encoding, this.inputFormat.channelCount), 0L);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                Logger2.error("SoundEffectProcessorV6", "pullPcmDataToBytesList 2 error",e2);
            }
        }
        return bufferBytesLength;
    }

    /**
     * Copies at most min(buffer.remaining(), remainBufferBytesLength) bytes, taking arrays from
     * the head of the list: whole arrays while they fit under that cap, then only the leading part
     * of the array that crosses it. With a cap of 2100 and three arrays, that is 1024, 1024, then
     * 52 bytes. Every array removed is returned to the pool; the buffer is not flipped here.
     */
    public final void fillBufferFromList(ByteBuffer buffer, int remainBufferBytesLength, List<byte[]> remainBuffers) {
        if (buffer == null || !buffer.hasRemaining()) {
            return;
        }

        int cpyRemainBufferBytesLength = Math.min(buffer.remaining(), remainBufferBytesLength);
        if (cpyRemainBufferBytesLength <= 0 || remainBuffers == null || remainBuffers.size() <= 0) {
            return;
        }
        int pointer = 0;
        while (remainBuffers.size() > 0) {
            byte[] remainBuffer = remainBuffers.remove(0);
            if (remainBuffer.length + pointer > cpyRemainBufferBytesLength) {
                buffer.put(remainBuffer, 0, cpyRemainBufferBytesLength - pointer);
            } else {
                pointer += remainBuffer.length;
                buffer.put(remainBuffer);
            }
            recycleBuffer(remainBuffer);
        }
    }

    public final void recycleBuffer(byte[] bytes) {
        // Zeroed so a reused array never carries stale audio past the valid byte count.
        Arrays.fill(bytes, (byte) 0);
        this.bufferPool.add(bytes);
        if (debugLogging) {
            Logger2.debug("SoundEffectProcessorV6", "SoundEffectProcessor recycle: " + this.bufferPool.size());
        }
    }


    /**
     * Predicts this pull's start as the previous pull's time plus its duration, and adds any
     * difference of at least 5 ms to skipSampleCount. At 44100 Hz, a previous pull at 1.000 s with
     * 441 samples predicts 1.010 s; a pull stamped 1.020 s differs by 10 ms and adds 441 samples.
     */
    public final void checkSkippedDuration(PullInfo pullInfo) {
        if (pullInfo == null) {
            return;
        }
        // Pipeline timestamps are in nanoseconds and are converted to seconds here.
        double pullTimeStamp = (pullInfo.getTimestamp() * 1.0d) / 1.0E9d;
        if (this.inputFormat != null && this.inputFormat.sampleRate > 0) {
            double curTimeStampPredictSecond = this.lastPullTimeStamp + ((this.lastPullSampleCount * 1.0f) / this.inputFormat.sampleRate);
            if (Math.abs((1000.0d * pullTimeStamp) - (1000.0d * curTimeStampPredictSecond)) >= 5.0d) {
                double skipDuration = (pullTimeStamp - curTimeStampPredictSecond) * this.inputFormat.sampleRate;
                this.skipSampleCount = ((long) skipDuration) + this.skipSampleCount;
                Logger2.i("SoundEffectSkip", "SoundEffectProcessor checkSkippedDuration skipSampleCount: " + this.skipSampleCount + ", skipDuration: " + (((float) this.skipSampleCount) * 1.0f) / this.inputFormat.sampleRate + ",curTimeStampPredictMs: " + curTimeStampPredictSecond + ", pullTimeStamp:" + pullTimeStamp + ",mLastPullTimeStamp:" + this.lastPullTimeStamp + ",mLastPullSampleCount:" + this.lastPullSampleCount);
            }
        }
        // Updated even when no gap is found, and for zero-sample pulls too, so the next prediction
        // starts from this pull.
        this.lastPullTimeStamp = pullTimeStamp;
        this.lastPullSampleCount = pullInfo.getNumSamples();
    }

    /**
     * Passing flush also clears the skipped-sample total; without it, only the push and pull
     * positions restart.
     */
    public final void resetTimestamps(boolean flush) {
        this.pushTimeStamp = 0.0d;
        if (flush) {
            this.skipSampleCount = 0L;
        }
        this.lastPullTimeStamp = 0.0d;
        this.lastPullSampleCount = 0;
    }

    /**
     * Only clears state and leaves the pipeline object alone; releasing it is left to
     * releasePipeline or onQueueEndOfStream.
     */
    public final void resetPipeline(boolean flush) {
        resetTimestamps(flush);
        this.configured = false;
        Logger2.i("SoundEffectProcessorV6", "resetPipeline");
        this.pipelineActive = false;
    }

    /**
     * Accepts any format and returns it unchanged, so the output format matches the input. A reset
     * requested through markPendingReset is honoured here: the old pipeline is drained and
     * released before configPipeline runs.
     */
    @Override // com.google.android.exoplayer2.audio.BaseAudioProcessor
    public AudioProcessor.AudioFormat onConfigure(AudioProcessor.AudioFormat inputAudioFormat) throws AudioProcessor.UnhandledAudioFormatException {
        Logger2.debug("SoundEffectProcessorV6", "onConfigure: " + inputAudioFormat + inputAudioFormat.encoding);
        this.inputFormat = inputAudioFormat;

        this.configPending = false;
        this.configured = false;
        this.tempoChangePending = false;
        if (this.pendingReset) {
            this.pendingReset = false;
            releasePipeline();
            resetPipeline(true);
            configPipeline(true, true, true);
        } else {
            resetPipeline(true);
        }
        return this.inputFormat;
    }

    @Override // com.google.android.exoplayer2.audio.BaseAudioProcessor
    public void onFlush() {
        Logger2.debug("SoundEffectProcessorV6", "onFlush: ");
        super.onFlush();
    }

    @Override // com.google.android.exoplayer2.audio.BaseAudioProcessor
    public void onQueueEndOfStream() {
        // eosPending comes from markEndOfStream. When it was set, the pipeline is left untouched
        // and tempoChangePending stays false; otherwise that flag makes the next queueInput
        // reconfigure.
        boolean endOfStream = this.eosPending;
        Logger2.debug("SoundEffectProcessorV6", "onQueueEndOfStream: " + this.configured + ", " + this.eosPending + Log.getStackTraceString(new Throwable()));
        this.eosPending = false;
        this.tempoChangePending = !endOfStream;
        if (this.pipeline == null || !this.configured || endOfStream) {
            return;
        }
        // Drains all audio still inside the pipeline, then stops and releases it; in debug builds
        // a release failure is rethrown, otherwise it is reported through config.
        List<byte[]> bytesList = new LinkedList<>();
        int bufferBytesLength = pullPcmDataToList(bytesList);

        Logger2.debug("SoundEffectProcessorV6", "onQueueEndOfStream, mPipeline != null, bufferBytesLength: " + bufferBytesLength);
        try {
            Logger2.debug("SoundEffectProcessorV6", "before stop");
            this.pipeline.stop();
            Logger2.debug("SoundEffectProcessorV6", "after stop");
            this.pipeline.release();
            Logger2.debug("SoundEffectProcessorV6", "after release");
            this.pipeline = null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("SoundEffectProcessorV6", "onQueueEndOfStream error",e);
            if (XMediaPlayerConstants.isDebug) {
                throw new RuntimeException("onQueueEndOfStream异常", e);
            }


            if (this.config != null) {
                this.config.uploadInfo("soundEffectError2", StackTraceFormatter.formatStackTrace(e.getStackTrace()));
            }
        }
        // With nothing drained, a single zero-filled frame is emitted instead (4 bytes for 16-bit
        // stereo), so the output buffer is not left empty.
        if (bufferBytesLength == 0) {
            int min = Util.getPcmFrameSize(this.inputFormat.encoding, this.inputFormat.channelCount);
            ByteBuffer buffer = replaceOutputBuffer(min);
            byte[] bytes = new byte[min];
            bytes[0] = 0;
            buffer.put(bytes, 0, min);
            buffer.flip();
        } else {
            ByteBuffer buffer2 = replaceOutputBuffer(bufferBytesLength);
            fillBufferFromList(buffer2, bufferBytesLength, bytesList);
            buffer2.flip();
        }

        // Switch read through tryPreload with a default of true; when it is on, timestamps and the
        // skip total restart for the next stream.
        if (this.config != null && this.config.tryPreload("hisound_reset_pipeline_for_queue_end", true)) {
            resetTimestamps(true);
        }
    }

    @Override // com.google.android.exoplayer2.audio.BaseAudioProcessor
    public void onReset() {
        Logger2.debug("SoundEffectProcessorV6", "SoundEffectProcessor onReset: ");
        super.onReset();
        // Full reset including skipSampleCount; the pipeline object itself is kept.
        resetPipeline(true);
    }

    public boolean isSupportedParameter(String gainLevel, String gainName) {
        throw null;
    }

    public void setVolumeGain(float gain) {
        this.volumeGain = gain;
        // Applied right away only once configured; otherwise the value is just stored in
        // volumeGain.
        if (this.configured) {
            applyVolumeGain();
        }
    }

    public void markEndOfStream() {
        // Makes the next onQueueEndOfStream skip the pipeline drain and leave tempoChangePending
        // false.
        this.eosPending = true;
    }

    public long getSkipSampleCount() {
        return this.skipSampleCount;
    }

    public float getPlaybackRate() {
        return this.playbackRate;
    }

    @Override
    public ByteBuffer getOutput() {
        ByteBuffer byteBuffer = super.getOutput();

        return byteBuffer;
    }

    public boolean isReady() {
        throw null;
    }

    @Override // com.google.android.exoplayer2.audio.AudioProcessor
    public boolean isActive() {
        // Always active, so ExoPlayer keeps the processor in the chain; passthrough is decided per
        // buffer inside queueInput.
        return true;
    }

    /**
     * Each call fully consumes the input and leaves one flipped output buffer. Pending
     * configuration is applied first; then the block is either copied through or pushed to the
     * pipeline in whole-frame chunks of up to 1024 bytes, pulling processed audio after each push.
     */
    @Override
    // com.google.android.exoplayer2.audio.AudioProcessor
    public void queueInput(ByteBuffer byteBuffer) {

        if (!byteBuffer.hasRemaining()) {
            return;
        }

        if (debugLogging) {
            Logger2.debug("SoundEffectProcessorV6", "queueInput: " + byteBuffer.remaining());
        }

        ByteBuffer outBuffer = null;
        if (this.configPending || this.tempoChangePending) {
            Logger2.debug("SoundEffectProcessorV6", "queueInput, configPipeline");
            if (this.configPending) {
                configPipeline(!this.configured, false, false);
            } else if (this.tempoChangePending) {
                // tempo change pending, force update pipeline
                configPipeline(true, false, false);
                if (this.config != null && this.config.tryPreload("hisound_reset_pipeline_for_change_tempo", true)) {
                    resetTimestamps(false);
                } else {
                    resetPipeline(false);
                }
            }
            this.configPending = false;
            this.tempoChangePending = false;
            // With no pipeline after configuring, the drained remainder is written first and the
            // output is sized for remainder plus this input, so the passthrough copy below appends
            // after it.
            if (this.pipeline == null) {
                Logger2.i("SoundEffectProcessorV6", "remainBufferBytesLength: " + this.remainBufferBytesLength);
                outBuffer = replaceOutputBuffer(this.remainBufferBytesLength + byteBuffer.remaining());
                fillBufferFromList(outBuffer, this.remainBufferBytesLength, this.remainBuffers);
                this.remainBuffers.clear();
                this.remainBufferBytesLength = 0;
            }
        }

        int inputBufferPosition = byteBuffer.position();
        int inputBufferLimit = byteBuffer.limit();
        int inputBufferRemaining = byteBuffer.remaining();

        // Only these linear PCM encodings are fed to the pipeline; anything else takes the
        // passthrough path.
        boolean isPcmFormat = this.inputFormat != null && (this.inputFormat.encoding == C.ENCODING_PCM_16BIT || this.inputFormat.encoding == C.ENCODING_PCM_8BIT || this.inputFormat.encoding == C.ENCODING_PCM_FLOAT || this.inputFormat.encoding == C.ENCODING_PCM_32BIT);

        boolean currentState = isPipelineReady() && isPcmFormat;

        this.pipelineActive = currentState;


        if (debugLogging) {
            Logger2.debug("SoundEffectProcessorV6", "queueInput11: " + currentState + ", " + isPcmFormat + ", format=" + this.inputFormat + "inputBuffer.position()=" + inputBufferPosition + ",inputBuffer.limit()=" + inputBufferLimit + ",inputBuffer.remaining()=" + inputBufferRemaining);
        }

        if (!currentState) {

            // The first passthrough call also consumes needEmpty, so a later switch to the
            // pipeline path skips the seek.
            if (this.needEmpty) {
                resetTimestamps(true);
                this.needEmpty = false;
            }

            if (outBuffer == null) {
                outBuffer = replaceOutputBuffer(byteBuffer.remaining());
            }

            // Copies all input unchanged; moving the position to the limit marks it as consumed.
            outBuffer.put(byteBuffer);
            byteBuffer.position(inputBufferLimit);
            outBuffer.flip();

            return;
        }


        // Initial capacity equals the input size; the loop below grows it if the processed output
        // turns out larger.
        if (outBuffer == null) {

            outBuffer = replaceOutputBuffer(byteBuffer.remaining());
        }

        // After resetTimestamps the push time is 0, so the pipeline is seeked to the start of its
        // timeline before the first push.
        if (this.needEmpty) {

            try {
                resetTimestamps(true);
                Logger2.i("SoundEffectProcessorV6", "seek, mPushTimeStamp: " + this.pushTimeStamp);

                if (currentState && this.pipeline != null) {
                    this.pipeline.pause();
                    this.pipeline.seek((long) (this.pushTimeStamp * 1.0E9d));
                    this.pipeline.play();
                    Logger2.i("SoundEffectProcessorV6", "mPipeline mNeedEmpty pause & play");
                } else {
                    Logger2.e("SoundEffectProcessorV6", "mPipeline == null when empty");
                }
                this.needEmpty = false;
            } catch (Exception e) {

                e.printStackTrace();
                Logger2.error("SoundEffectProcessorV6", "queueInput error",e);
            }
        }


        int consumeSize = 0;
        int outputSize = 0;
        while (consumeSize < inputBufferRemaining) {
            try {
                // output buffer is full: grow it to twice its capacity, keeping what was written
                if (outBuffer.remaining() == 0) {
                    // A full buffer's position equals its capacity, so all capacity bytes are
                    // saved before the larger buffer replaces it.
                    byte[] buffTmp = new byte[outBuffer.capacity()];
                    outBuffer.flip();
                    outBuffer.get(buffTmp);
                    int length = buffTmp.length;
                    outBuffer = replaceOutputBuffer(length * 2);
                    outBuffer.put(buffTmp);
                }


                int bytesPerFrame = Util.getPcmFrameSize(this.inputFormat.encoding, this.inputFormat.channelCount);
                // Largest multiple of the frame size within 1024 bytes: 1024 for 4-byte frames,
                // 1020 for 12-byte frames (six-channel 16-bit).
                int chunkSize = this.pcmInBuffer[0].length / bytesPerFrame * bytesPerFrame;
                // The last chunk takes only what is left of the input.
                int bytesToProcess = consumeSize + chunkSize > inputBufferRemaining ? inputBufferRemaining - consumeSize : chunkSize;
                byteBuffer.get(this.pcmInBuffer[0], 0, bytesToProcess);
                int inputFrameCount = bytesToProcess / bytesPerFrame;
                this.pipeline.pushPcm(this.pcmInBuffer, 0, inputFrameCount, (long) (this.pushTimeStamp * 1.0E9d));
                if (debugLogging) {
                    Logger2.debug("SoundEffectSdk", "SoundEffectProcessor queueInput consumedSize: " + bytesToProcess + ", frameSize=" + bytesPerFrame);
                }
                consumeSize += bytesToProcess;
                byteBuffer.position(inputBufferPosition + consumeSize);
                int pullBufferSize = Math.min(outBuffer.remaining(), this.pcmOutBuffer[0].length);
                int numSamplesPerChannel = pullBufferSize / bytesPerFrame;

                // For example, 256 frames at 44100 Hz advance it by about 5.8 ms.
                this.pushTimeStamp += (inputFrameCount * 1.0f) / this.inputFormat.sampleRate;
                // The integer divisions run before the multiply by 1e10. With 1024 bytes, 2
                // channels and bytesPerFrame 4 at 44100 Hz: 1024/2/4/32 = 4, giving about 907029.
                // Chunks too small to reach one unit round to 0, and 100000 is used instead.
                long j = (long) (bytesToProcess / this.inputFormat.channelCount / this.inputFormat.bytesPerFrame / 32 * 1.0E10d / this.inputFormat.sampleRate);
                if (j == 0) {
                    j = 100000;
                }

                // Skipped when the output is full; the next loop pass grows it before pushing and
                // pulling again, if input remains.
                if (pullBufferSize != 0) {

                    PullInfo pullInfo = this.pipeline.pullPcm(this.pcmOutBuffer, 0, numSamplesPerChannel, j);

                    // Keeps pulling until the pipeline has nothing ready or the output buffer is
                    // full; leftover processed audio stays in the pipeline for the next call.
                    while (pullInfo != null && pullInfo.getNumSamples() > 0) {
                        checkSkippedDuration(pullInfo);
                        outputSize += pullInfo.getNumSamples() * bytesPerFrame;
                        if (debugLogging) {
                            Logger2.debug("SoundEffectSdk", "SoundEffectProcessor queueInput while: " + outputSize + ", " + inputBufferRemaining + ", " + outBuffer.remaining());
                        }
                        outBuffer.put(this.pcmOutBuffer[0], 0, pullInfo.getNumSamples() * bytesPerFrame);
                        pullBufferSize = Math.min(outBuffer.remaining(), this.pcmOutBuffer[0].length);
                        if (pullBufferSize == 0) {
                            break;
                        }

                        pullInfo = this.pipeline.pullPcm(this.pcmOutBuffer, 0, pullBufferSize / bytesPerFrame, j);
                    }
                    // An empty pull still records its timestamp, so a later gap is measured from
                    // it.
                    if (pullInfo != null && pullInfo.getNumSamples() == 0) {
                        checkSkippedDuration(pullInfo);
                    }
                }
            } catch (Exception e2) {

                // Failures are reported through config and rethrown unchecked to the caller.
                if (this.config != null) {
                    this.config.uploadInfo("soundEffectError", StackTraceFormatter.formatStackTrace(e2.getStackTrace()));
                }
                e2.printStackTrace();
                throw new RuntimeException(e2);
            }
        }

        if (debugLogging) {
            Logger2.debug("SoundEffectSdk", "SoundEffectProcessor queueInput: byteBuffer " + outBuffer.position() + ", " + outBuffer.limit() + ", " + outBuffer.capacity() + ", " + outBuffer.hasRemaining());
        }
        // Marks the whole input consumed even though every chunk was already read.
        byteBuffer.position(byteBuffer.limit());
        outBuffer.flip();
    }

    /**
     * Raises the pipeline's input loudness by the gain and lowers its output loudness by the same
     * amount, so a gain of 3 gives +3 and -3; failures are only logged.
     */
    public final void applyVolumeGain() {

        if (this.pipeline != null) {
            try {

                float gain = this.volumeGain;


                Logger2.log("sdk setVolumeGain " + gain);

                this.pipeline.setParameterChange("input_loudness", "gain", 0L, gain, true);
                this.pipeline.setParameterChange("output_loudness", "gain", 0L, -gain, true);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.log("sdk setVolumeGain error" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Both checks are needed: configured stays true after onQueueEndOfStream releases the pipeline
     * and sets it to null.
     */
    public final boolean isPipelineReady() {
        return this.configured && this.pipeline != null;
    }
}
