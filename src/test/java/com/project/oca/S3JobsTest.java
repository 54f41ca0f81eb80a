/*
 * Runs payslips, documents and publish against the S3 endpoint named by the oca.s3.endpoint
 * property, signing in before each test. more() opens More and taps a row, and documents() builds
 * the documents screen from the intent More started. addByCamera() sends a camera bitmap back
 * through the activity-result path, and publish() presses the publish button. tap() returns the
 * VIEW intent that a row tap starts, and fetch() downloads its URL. stored() reads the bucket back
 * with a separate client, so the assertions see what reached the server.
 */
package com.project.oca;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.project.oca.libs.App;
import com.project.oca.libs.DB;
import com.project.oca.models.ZDOCUMENTSobJ;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Payslips, documents and publish against the S3 stand-in, signed in as john (bucket oca-john, path john). */
@RunWith(RobolectricTestRunner.class)
public class S3JobsTest {

	private ActivityHome home;

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
		// Tests that sign in again reassign home, so every helper that uses it follows the current
		// user.
		home = Ui.signIn("john", "secret1");
	}

	@Test
	public void payslipsReloadListsTheAccountsFilesAndATapOpensOneByPresignedUrl() throws Exception {
		ActivityPayslip payslips = (ActivityPayslip) Ui.next(more(R.id.activity_more_linear_payslip));
		ListView list = (ListView) payslips.findViewById(R.id.activity_payslip_payslip_list);
		// The payslip list stays empty until reload is tapped; the account holds two files.
		Ui.click(payslips, R.id.activity_payslip_reload);
		assertEquals(2, list.getAdapter().getCount());
		// ISO-8859-1 maps each byte to exactly one char, so the PDF bytes survive as a string for
		// the prefix and text checks.
		String pdf = new String(fetch(tap(payslips, list, "Payslip-2026-10.pdf")), StandardCharsets.ISO_8859_1);
		assertTrue(pdf.startsWith("%PDF") && pdf.contains("Payslip 2026-10"));
		assertTrue(new String(fetch(tap(payslips, list, "Payslip-2026-11.pdf")), StandardCharsets.ISO_8859_1)
				.contains("Payslip 2026-11"));
	}

	/** A document added by camera and published is listed from S3 beside a local one; only the stored one opens. */
	@Test
	public void documentsReloadListsStoredBesideLocalAndATapOpensTheStoredOne() throws Exception {
		// The nanoTime suffixes make the names unique, so objects left over from earlier runs
		// cannot match.
		String stored = "Passport-" + System.nanoTime(), local = "Visa-" + System.nanoTime();
		ActivityController<ActivityDocuments> screen = documents();
		File photo = addByCamera(screen, stored);
		// Publishing uploads the first document. A new documents screen is then built, and the
		// second document is added only locally.
		publish();
		screen = documents();
		addByCamera(screen, local);
		ActivityDocuments docs = screen.get();
		ListView list = (ListView) docs.findViewById(R.id.activity_document_document_list);
		// The local document is listed first, before and after the reload.
		assertEquals(local, list.getAdapter().getItem(0));
		Ui.click(docs, R.id.activity_document_tvReload);
		assertEquals(local, list.getAdapter().getItem(0));
		// The stored document's URL serves exactly the bytes the app kept for that photo.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(tap(docs, list, stored)));
		// Tapping a local-only row starts nothing, so tap returns null.
		assertNull(tap(docs, list, local));
	}

	/**
	 * Publish puts the unpublished documents and the receipts of local expenses under
	 * john/OAM/documents/, counts only what went up, and keeps the document that failed for the next publish.
	 */
	@Test
	public void publishPutsDocumentsAndReceiptsUnderTheAccountPathAndReportsTheCounts() throws Exception {
		String name = "Contract-" + System.nanoTime();
		byte[] doc = ("document " + name).getBytes(StandardCharsets.UTF_8), receipt = ("receipt " + name).getBytes(StandardCharsets.UTF_8);
		// The first row points at a file written here; the second points at a file never created,
		// so its upload must fail.
		File dir = home.getFilesDir();
		Files.write(new File(dir, "doc.bin").toPath(), doc);
		Files.write(new File(dir, "receipt.bin").toPath(), receipt);
		// Both rows get the same zero-field Timestamp, so they differ only in whether their file
		// exists.
		Timestamp unpublished = new Timestamp(0, 0, 0, 0, 0, 0, 0);
		ZDOCUMENTSobJ.Add_In_ZDOCUMENTS(new ZDOCUMENTSobJ(1, 0, 0, dir + "/doc.bin", name, unpublished), home);
		ZDOCUMENTSobJ.Add_In_ZDOCUMENTS(new ZDOCUMENTSobJ(2, 0, 0, dir + "/missing.bin", name + "-lost", unpublished), home);
		// An amount derived from the clock makes the receipt's key unique for this run.
		String amount = String.valueOf(System.nanoTime() % 100000);
		ContentValues expense = new ContentValues();
		expense.put("user_id", App.getAppInstance().user.uid);
		expense.put("expense_date", "05/09/2026 ");
		expense.put("expense_amount", amount);
		expense.put("expense_category", "Travel");
		expense.put("expense_currency", "EUR - Euro");
		expense.put("expense_description", "Taxi");
		expense.put("expense_remarks", "Airport");
		expense.put("expense_image", dir + "/receipt.bin");
		DB.getInstance().getWritableDatabase().insert("oca_expense", null, expense);

		ActivityPublish screen = publish();
		// Only the expense counts toward this dialog's total.
		assertEquals(" Total 1 items uploaded ", Ui.dialog());
		// The document line counts one, because the missing file is not counted.
		assertEquals("1 documents published to cloud",
				((TextView) screen.findViewById(R.id.activity_publish_tvDocument)).getText().toString());
		Map<String, byte[]> s3 = stored();
		assertArrayEquals(doc, s3.get("john/OAM/documents/" + name));
		// The receipt key combines the category's first three letters ("Travel" becomes "Tra"),
		// the date with its slashes and trailing space, and the amount.
		assertArrayEquals(receipt, s3.get("john/OAM/documents/RECEIPT-Tra-05/09/2026 -" + amount + ".JPG"));
		assertFalse(s3.containsKey("john/OAM/documents/" + name + "-lost"));
		// Only the failed document is left in ZDOCUMENTS; the uploaded one was removed.
		List<ZDOCUMENTSobJ> kept = ZDOCUMENTSobJ.read_ZDOCUMENTS(home);
		assertEquals(1, kept.size());
		assertEquals(name + "-lost", kept.get(0).ZDOCUMENTNAME);
		// The expense row is dropped once its receipt has gone up.
		assertEquals(0, DatabaseUtils.queryNumEntries(DB.getInstance().getReadableDatabase(), "oca_expense"));
	}

	/** Payslips and documents: a failed listing shows "Loading Error" and lists nothing from S3. */
	@Test
	public void reloadWithS3DownShowsLoadingError() throws Exception {
		// The old value is saved so the finally block can restore it for the other tests.
		String endpoint = System.getProperty("oca.s3.endpoint");
		// Points the S3 client at an endpoint where the listing is expected to fail.
		System.setProperty("oca.s3.endpoint", "http://127.0.0.1:9");
		try {
			ActivityPayslip payslips = (ActivityPayslip) Ui.next(more(R.id.activity_more_linear_payslip));
			Ui.click(payslips, R.id.activity_payslip_reload);
			assertEquals("Loading Error", ShadowToast.getTextOfLatestToast());
			// After a failed listing the payslip list gets no adapter at all.
			assertNull(((ListView) payslips.findViewById(R.id.activity_payslip_payslip_list)).getAdapter());
			ActivityDocuments docs = documents().get();
			Ui.click(docs, R.id.activity_document_tvReload);
			// The documents reload adds the second toast; that screen keeps an adapter, but it is
			// empty.
			assertEquals(2, ShadowToast.shownToastCount());
			assertEquals(0, ((ListView) docs.findViewById(R.id.activity_document_document_list)).getAdapter().getCount());
		} finally {
			System.setProperty("oca.s3.endpoint", endpoint);
		}
	}

	/**
	 * Signed in as john, then as mary: the screens mary opens list her (empty) folders, not john's,
	 * and what she publishes goes to hers.
	 */
	@Test
	public void reloadListsTheFoldersOfTheUserSignedInNow() throws Exception {
		// A client set up like the app's, used here to place an object in the first user's bucket
		// directly.
		AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials(ActivityDocuments.ACCESS_KEY_ID, ActivityDocuments.SECRET_KEY));
		s3.setEndpoint(System.getProperty("oca.s3.endpoint"));
		// Files.write returns the path, which is turned into the File that putObject takes. The
		// one-byte file is reused later as the second user's document.
		s3.putObject("oca-john", "john/OAM/documents/Licence", Files.write(new File(home.getFilesDir(), "licence.jpg").toPath(), new byte[1]).toFile());
		// The payslip, documents and publish screens are opened as the first user, so reopening
		// them after switching users shows whether they follow the new sign-in.
		Ui.next(more(R.id.activity_more_linear_payslip));
		documents();
		Ui.click(home, R.id.publish);
		Ui.next(home);
		home = Ui.signIn("mary", "secret2");
		ActivityPayslip payslips = (ActivityPayslip) Ui.next(more(R.id.activity_more_linear_payslip));
		Ui.click(payslips, R.id.activity_payslip_reload);
		// No adapter means nothing was listed for the second user.
		assertNull(((ListView) payslips.findViewById(R.id.activity_payslip_payslip_list)).getAdapter());
		ActivityDocuments docs = documents().get();
		Ui.click(docs, R.id.activity_document_tvReload);
		assertEquals(0, ((ListView) docs.findViewById(R.id.activity_document_document_list)).getAdapter().getCount());
		// No toast either, so the empty result is not a failed listing.
		assertNull(ShadowToast.getTextOfLatestToast());
		ZDOCUMENTSobJ.Add_In_ZDOCUMENTS(new ZDOCUMENTSobJ(1, 0, 0, home.getFilesDir() + "/licence.jpg", "Visa",
				new Timestamp(0, 0, 0, 0, 0, 0, 0)), home);
		publish();
		// A length of 1 matches the one-byte file, stored under the second user's bucket and path.
		assertEquals(1, s3.getObjectMetadata("oca-mary", "mary/OAM/documents/Visa").getContentLength());
	}

	/** Opens More from home's bottom bar and taps one of its rows. */
	private Activity more(int row) throws Exception {
		Ui.click(home, R.id.more_normal_total);
		Activity more = Ui.next(home);
		Ui.click(more, row);
		return more;
	}

	private ActivityController<ActivityDocuments> documents() throws Exception {
		// The intent More started is taken and the activity is built by hand as a controller, so
		// addByCamera can pause and resume it around the result.
		Intent intent = shadowOf(more(R.id.activity_more_linear_documents)).getNextStartedActivity();
		ActivityController<ActivityDocuments> screen = Robolectric.buildActivity(ActivityDocuments.class, intent).setup();
		Ui.idle();
		return screen;
	}

	/** Names a document in the add dialog, takes it by camera and returns the file the app kept. */
	private static File addByCamera(ActivityController<ActivityDocuments> screen, String name) {
		Ui.click(screen.get(), R.id.activity_document_add_document);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.activity_camera_document_name_edittext)).setText(name);
		dialog.findViewById(R.id.activity_camera_document_name_bt_camera).performClick();
		Intent camera = shadowOf(screen.get()).getNextStartedActivity();
		// The result is delivered between pause and resume, as it is when a camera activity
		// returns.
		screen.pause();
		shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		screen.resume();
		Ui.idle();
		// The kept file is found by its name in ZDOCUMENTS, whose path is where the app saved the
		// bitmap.
		for (ZDOCUMENTSobJ row : ZDOCUMENTSobJ.read_ZDOCUMENTS(screen.get()))
			if (row.ZDOCUMENTNAME.equals(name))
				return new File(row.ZDOCUMENT);
		throw new AssertionError(name + " not added");
	}

	private ActivityPublish publish() throws Exception {
		Ui.click(home, R.id.publish);
		ActivityPublish publish = (ActivityPublish) Ui.next(home);
		Ui.click(publish, R.id.activity_publish_btPublish);
		return publish;
	}

	/** Taps the row showing name and returns the intent the screen started, or null. */
	private static Intent tap(Activity screen, ListView list, String name) {
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			if (name.equals(rows.getItem(i))) {
				// A null view is passed; the position and id are what the item listener receives.
				list.performItemClick(null, i, rows.getItemId(i));
				Ui.idle();
				// getNextStartedActivity returns null when the tap started nothing, which the
				// local-row case relies on.
				return shadowOf(screen).getNextStartedActivity();
			}
		throw new AssertionError(name + " not listed");
	}

	private static byte[] fetch(Intent view) throws Exception {
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The URL is opened with a plain HttpURLConnection that sends no S3 credentials, so the
		// link itself must grant access.
		HttpURLConnection connection = (HttpURLConnection) new URL(view.getDataString()).openConnection();
		try (InputStream in = connection.getInputStream()) {
			return in.readAllBytes();
		}
	}

	/** Every object under john/OAM/documents/, read with the app's own client setup. */
	private static Map<String, byte[]> stored() throws Exception {
		AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials(ActivityPublish.ACCESS_KEY_ID, ActivityPublish.SECRET_KEY));
		s3.setEndpoint(System.getProperty("oca.s3.endpoint"));
		Map<String, byte[]> objects = new HashMap<>();
		// Lists keys under the first user's documents prefix and reads each object body in full.
		for (S3ObjectSummary o : s3.listObjects("oca-john", "john/OAM/documents/").getObjectSummaries())
			try (InputStream in = s3.getObject("oca-john", o.getKey()).getObjectContent()) {
				objects.put(o.getKey(), in.readAllBytes());
			}
		return objects;
	}
}
