/*
 * Plays the system screens behind Unity's image calls. Each wrap starts an activity for result on
 * the game, the test answers with receiveResult, and the game activity's onActivityResult forwards
 * the outcome to Unity under a key such as key_pick_image. Photo bytes come from a content URI
 * registered on the shadow content resolver or written to the output URI in the intent. Album
 * saves and deletes are checked through the resolver's recorded insert and delete statements.
 */
package local.wraps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalsania.unity.ImagePickerWrap;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import local.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

/** Unity's picker calls: the system gallery/camera/crop screens answer through MainActivity.onActivityResult. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImagePickerTest {

    /**
     * Fixed bytes compared byte for byte with the file the wrap writes.
     */
    private static final byte[] PHOTO = "photo-bytes".getBytes(StandardCharsets.UTF_8);

    @Test
    public void galleryPickReachesUnityAndCancelOrForeignResultsDoNot() throws Exception {
        Activity game = Host.startGame();
        ShadowActivity screen = Shadows.shadowOf(game);
        ImagePickerWrap.pickImage("{\"crop\":false,\"rotate\":false}");
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/42");
        // The gallery answer is only a URI, so its content is registered before the result arrives
        // for the wrap to copy it into a file.
        Shadows.shadowOf(game.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(PHOTO));
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        JSONObject picked = Host.unity("key_pick_image");
        assertEquals(0, picked.getInt("statusCode"));
        File file = new File(picked.getString("filePath"));
        assertArrayEquals(PHOTO, Files.readAllBytes(file.toPath()));
        // photoName is the copied file's own name.
        assertEquals(file.getName(), picked.getString("photoName"));

        // a result of the SDK's own screens is not a picker answer
        int sent = UnityPlayer.sentMessages.size();
        // Request code 1001 is not a picker request, so the count of sent messages stays as it
        // was.
        screen.callOnActivityResult(1001, Activity.RESULT_OK, new Intent());
        assertEquals(sent, UnityPlayer.sentMessages.size());

        ImagePickerWrap.getImageFromAlbum("{}");
        ShadowActivity.IntentForResult album = screen.getNextStartedActivityForResult();
        screen.receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        JSONObject canceled = Host.unity("key_get_album_image");
        assertEquals(-1, canceled.getInt("statusCode"));
        assertEquals("", canceled.getString("filePath"));
    }

    @Test
    public void cameraShotIsCroppedToTheOutputRatio() throws Exception {
        Activity game = Host.startGame();
        ShadowActivity screen = Shadows.shadowOf(game);
        ImagePickerWrap.captureImage("{\"crop\":true,\"aspectX\":1,\"aspectY\":1,\"outputX\":256,\"outputY\":128}");
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera gives no data Intent, so the shot is written to the EXTRA_OUTPUT URI the wrap
        // chose before the result is delivered.
        write(game, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class), PHOTO);
        screen.receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // the output size wins over a different aspect ratio
        assertEquals(256, crop.intent.getIntExtra("aspectX", 0));
        assertEquals(128, crop.intent.getIntExtra("aspectY", 0));
        // The camera result alone does not answer Unity; the crop screen's result does.
        assertNull(Host.unity("key_pick_image"));
        byte[] cropped = "cropped".getBytes(StandardCharsets.UTF_8);
        write(game, crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class), cropped);
        screen.receiveResult(crop.intent, Activity.RESULT_OK, null);
        JSONObject picked = Host.unity("key_pick_image");
        assertEquals(0, picked.getInt("statusCode"));
        assertArrayEquals(cropped, Files.readAllBytes(new File(picked.getString("filePath")).toPath()));
    }

    @Test
    public void saveToAndDeleteFromTheAlbum() throws Exception {
        Activity game = Host.startGame();
        File shot = new File(game.getCacheDir(), "shot.png");
        Files.write(shot.toPath(), PHOTO);
        ShadowContentResolver resolver = Shadows.shadowOf(game.getContentResolver());

        ImagePickerWrap.saveImageToAlbum("{\"imagePath\":\"" + shot + "\",\"albumName\":\"Game\",\"imageName\":\"a.png\"}");
        Host.idleUntil(() -> Host.unity("key_save_image") != null);
        assertEquals(0, Host.unity("key_save_image").getInt("statusCode"));
        // The last insert is the image row. Its relative path is DCIM plus the album name with a
        // trailing slash.
        ContentValues saved = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1).getContentValues();
        assertEquals("DCIM/Game/", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("a.png", saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));

        ImagePickerWrap.saveVideoToAlbum("{\"videoPath\":\"" + new File(game.getCacheDir(), "none.mp4") + "\"}");
        Host.idleUntil(() -> Host.unity("key_save_video") != null);
        // A video path that does not exist answers -1.
        assertEquals(-1, Host.unity("key_save_video").getInt("statusCode"));

        ImagePickerWrap.delImageFromAlbum("{\"albumName\":\"Game\",\"imageName\":\"a.png\"}");
        Host.idleUntil(() -> Host.unity("key_del_image") != null);
        assertNotNull(Host.unity("key_del_image"));
        // The delete selects by relative path and display name, in that order.
        assertArrayEquals(new String[]{"DCIM/Game/", "a.png"},
                resolver.getDeleteStatements().get(resolver.getDeleteStatements().size() - 1).getSelectionArgs());
    }

    private static void write(Activity activity, Uri uri, byte[] bytes) throws Exception {
        // try-with-resources closes the stream so the bytes are in place before the result is
        // sent.
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            out.write(bytes);
        }
    }
}
