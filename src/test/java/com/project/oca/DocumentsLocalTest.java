/*
 * Exercises the documents screen on the device side only. Each test signs in and walks Home, then
 * More, then Documents through Ui.next. add() fills the name dialog, picks camera or gallery and
 * hands the result intent back with Ui.answer. Each outcome is checked twice: in the ZDOCUMENTS
 * table and in the screen's ListView adapter.
 */
package com.project.oca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Documents added on the device: a named photo from the camera or the gallery becomes a ZDOCUMENTS row listed on the screen. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsLocalTest {

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
	}

	/** Names the document in the add dialog and picks the source button, then answers it. */
	private static void add(ActivityDocuments documents, String name, int source, Intent data) {
		Ui.click(documents, R.id.activity_document_add_document);
		// The add dialog is found as the latest shown dialog, and the name is typed before the
		// source button is clicked.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.activity_camera_document_name_edittext)).setText(name);
		dialog.findViewById(source).performClick();
		// Idling lets the click's posted work run, so the request the click started is pending
		// when answer() replies to it.
		Ui.idle();
		Ui.answer(documents, data);
	}

	private static String shown(ListView list, int position) {
		// Builds a fresh row view with no recycled view, then reads its textDate field, which the
		// assertions show holds the document name.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textDate)).getText().toString();
	}

	private static ActivityDocuments documents() throws Exception {
		ActivityHome home = Ui.signIn("john", "secret1");
		Ui.click(home, R.id.more_normal_total);
		ActivityMore more = (ActivityMore) Ui.next(home);
		Ui.click(more, R.id.activity_more_linear_documents);
		return (ActivityDocuments) Ui.next(more);
	}

	@Test
	public void photosFromTheCameraAndTheGalleryBecomeListedRows() throws Exception {
		ActivityDocuments documents = documents();

		add(documents, "Driving licence", R.id.activity_camera_document_name_bt_camera,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// The gallery path must point at a decodable file, so a small PNG is written to the cache
		// dir and its path is passed back through Ui.picked.
		File picture = new File(documents.getCacheDir(), "DCIM_0002.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		add(documents, "Passport", R.id.activity_camera_document_name_bt_gallery, Ui.picked(picture.getPath()));

		// Ordering by Z_PK gives insertion order: the camera add comes first and the gallery add
		// second.
		List<String[]> rows = Ui.rows("SELECT ZDOCUMENTNAME, ZDOCUMENT FROM ZDOCUMENTS ORDER BY Z_PK");
		assertEquals(2, rows.size());
		assertEquals("Driving licence", rows.get(0)[0]);
		assertEquals("Passport", rows.get(1)[0]);
		for (String[] row : rows) {
			File copy = new File(row[1]);
			// Each stored path must be an existing file inside the app-private imageDir, which
			// shows the picture was copied there and not referenced at its source.
			assertTrue(copy.isFile() && copy.getPath().startsWith(documents.getDir("imageDir", 0).getPath()));
		}
		ListView list = documents.findViewById(R.id.activity_document_document_list);
		assertEquals(2, list.getAdapter().getCount());
		// The list shows the newest first, so position 0 is the later gallery add, the reverse of
		// the Z_PK order above.
		assertEquals("Passport", shown(list, 0));
		assertEquals("Driving licence", shown(list, 1));
	}

	/** A gallery pick whose file can't be decoded (a picture deleted meanwhile) adds no document. */
	@Test
	public void aPictureThatCannotBeDecodedAddsNoDocument() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // decodeFile gives null, as on a device
		ActivityDocuments documents = documents();
		add(documents, "Passport", R.id.activity_camera_document_name_bt_gallery,
				Ui.picked(new File(documents.getCacheDir(), "DCIM_0003.png").getPath()));
		// The table and the adapter both stay empty, so a failed decode neither inserts a row nor
		// adds a list entry.
		assertTrue(Ui.rows("SELECT Z_PK FROM ZDOCUMENTS").isEmpty());
		ListView list = documents.findViewById(R.id.activity_document_document_list);
		assertEquals(0, list.getAdapter().getCount());
	}
}
