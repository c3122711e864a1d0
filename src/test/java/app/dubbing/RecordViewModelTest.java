package app.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingSegmentInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/**
 * Dubbing: the recording screen's model links each stage of a clip to its role, keeps one
 * recording per stage, and holds the clip back from publishing while a stage is not uploaded.
 */
public class RecordViewModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void stagesGetTheirRolesAndRecordingsWaitForUpload() throws Exception {
        DubbingSegmentInfo segment = new Gson().fromJson("{\"segmentId\":5,\"dubbingMode\":1,"
                + "\"ipRoleList\":[{\"roleId\":1,\"roleName\":\"小猪\"},{\"roleId\":2,\"roleName\":\"狼\"}],"
                + "\"stageList\":[{\"stageId\":50,\"roleId\":2},{\"stageId\":51,\"roleId\":1},"
                + "{\"stageId\":52,\"roleId\":9}]}", DubbingSegmentInfo.class);
        RecordViewModel model = new RecordViewModel();
        model.linkRoles(segment);
        model.setSegmentInfo(segment);

        assertTrue(model.isIpMode());
        assertEquals("狼", model.getCurrentStage().getRoleInfo().getRoleName());
        assertNull(segment.getStageList().get(2).getRoleInfo());
        assertFalse(model.isLastStage());

        File empty = folder.newFile("empty.aac");
        model.currentBean().setUserAudioUrl(empty.getPath());
        assertFalse(model.hasRecording());
        File voice = folder.newFile("voice.aac");
        Files.write(voice.toPath(), new byte[] {1, 2, 3});
        model.currentBean().setUserAudioUrl(voice.getPath());
        assertTrue(model.hasRecording());
        assertTrue(model.hasPendingUpload());

        model.currentBean().setUploadId("u1");
        assertFalse(model.hasPendingUpload());
        model.setStageIndex(2);
        assertTrue(model.isLastStage());
        assertFalse(model.hasRecording());
    }
}
