/*
 * Builds the scanner screen in code as one RelativeLayout. It holds the QRCodeReaderView, a 1x1
 * anchor view at the centre, four translucent grey panels placed above, below, left and right of
 * that anchor, eight white bars for the corners, and a hint label at the bottom. The camera starts
 * in onResume and stops in onPause. In between, the reader calls onQRCodeRead, which sets the
 * result and ends the activity.
 */
package com.example.qr_readerexample;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

/**
 * Full-screen scanner. The camera preview is dimmed on four sides, which leaves a clear square
 * with white corner marks. The first decoded code is returned as the "text" extra with RESULT_OK.
 */
public class Da extends Activity implements
		QRCodeReaderView.OnQRCodeReadListener {

	/**
	 * Created in onCreate and used by onResume and onPause to start and stop the camera, so those
	 * calls rely on onCreate having run first.
	 */
	private QRCodeReaderView mydecoderview;
	private TextView myTextView;
	private ImageView line_image;

	public String value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout relativeLayout = new RelativeLayout(this);
		// Match-parent size for the root; it takes effect only when the root is set as content at
		// the end of onCreate.
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		mydecoderview = new QRCodeReaderView(this);

		// Params for the four grey panels: top, bottom, left and right. A plain View measured with
		// WRAP_CONTENT takes all the space its measure spec allows, so each panel fills whatever
		// area its rules leave it.
		RelativeLayout.LayoutParams linearparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		RelativeLayout.LayoutParams belowparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		RelativeLayout.LayoutParams leftparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		RelativeLayout.LayoutParams rightparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Vertical arms of the corner marks, 5 by 50 raw pixels; the horizontal arms below are the
		// same bars turned, 50 by 5.
		RelativeLayout.LayoutParams linelefttopparams = new RelativeLayout.LayoutParams(
				5, 50);
		RelativeLayout.LayoutParams linerighttopparams = new RelativeLayout.LayoutParams(
				5, 50);
		RelativeLayout.LayoutParams lineleftbottomparams = new RelativeLayout.LayoutParams(
				5, 50);
		RelativeLayout.LayoutParams linerightbottomparams = new RelativeLayout.LayoutParams(
				5, 50);

		RelativeLayout.LayoutParams linelefttophoriparams = new RelativeLayout.LayoutParams(
				50, 5);
		RelativeLayout.LayoutParams linerighttophoriparams = new RelativeLayout.LayoutParams(
				50, 5);
		RelativeLayout.LayoutParams lineleftbottomhoriparams = new RelativeLayout.LayoutParams(
				50, 5);
		RelativeLayout.LayoutParams linerightbottomhoriparams = new RelativeLayout.LayoutParams(
				50, 5);

		RelativeLayout.LayoutParams qrtextparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		mydecoderview.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// Invisible 1x1 anchor for every rule below. RelativeLayout centres it without regard to
		// its margins, while ABOVE, BELOW, LEFT_OF and RIGHT_OF stop a sibling at the anchor's
		// margin edge. The clear square is therefore 250 + 1 + 250 = 501 pixels on each side
		// around the screen centre.
		View dot = new View(this);
		// Ids 1 to 5 only need to differ from each other inside this layout, because the rules
		// find siblings by id.
		dot.setId(1);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1, 1);
		layoutParams.setMargins(250, 250, 250, 250);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		dot.setLayoutParams(layoutParams);

		// The top panel ends at the square's top and the bottom panel starts at its bottom; with
		// no horizontal rule, both span the full width.
		linearparams.addRule(RelativeLayout.ABOVE, dot.getId());
		belowparams.addRule(RelativeLayout.BELOW, dot.getId());
		leftparams.addRule(RelativeLayout.LEFT_OF, dot.getId());
		// The hint label is centred on the bottom edge and lifted 20 pixels.
		qrtextparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		qrtextparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		qrtextparams.setMargins(0, 0, 0, 20);
		rightparams.addRule(RelativeLayout.RIGHT_OF, dot.getId());

		View linear = new View(this);
		linear.setId(2);
		linear.setLayoutParams(linearparams);
		// The leading 66 of this ARGB string is the alpha byte, so the grey is translucent over
		// the preview.
		linear.setBackgroundColor(Color.parseColor("#66D3D3D3"));

		// The side panels start under the top panel here and end above the bottom panel further
		// down. This limits them to the band beside the square, so the four grey views do not
		// overlap. The top vertical arms also start at the square's top edge.
		leftparams.addRule(RelativeLayout.BELOW, linear.getId());
		linelefttopparams.addRule(RelativeLayout.BELOW, linear.getId());
		linerighttopparams.addRule(RelativeLayout.BELOW, linear.getId());
		rightparams.addRule(RelativeLayout.BELOW, linear.getId());

		// LEFT_OF and RIGHT_OF the anchor put the vertical arms just outside the square's left and
		// right edges, so each corner mark frames the opening instead of covering it.
		linelefttopparams.addRule(RelativeLayout.LEFT_OF, dot.getId());
		linerighttopparams.addRule(RelativeLayout.RIGHT_OF, dot.getId());

		View linearbelow = new View(this);
		linearbelow.setId(3);
		linearbelow.setLayoutParams(belowparams);
		linearbelow.setBackgroundColor(Color.parseColor("#66D3D3D3"));

		leftparams.addRule(RelativeLayout.ABOVE, linearbelow.getId());
		rightparams.addRule(RelativeLayout.ABOVE, linearbelow.getId());

		// The bottom vertical arms end at the square's bottom edge and rise 50 pixels.
		lineleftbottomparams.addRule(RelativeLayout.ABOVE, linearbelow.getId());
		linerightbottomparams
				.addRule(RelativeLayout.ABOVE, linearbelow.getId());

		lineleftbottomparams.addRule(RelativeLayout.LEFT_OF, dot.getId());
		linerightbottomparams.addRule(RelativeLayout.RIGHT_OF, dot.getId());

		View linearleft = new View(this);
		linearleft.setId(4);
		linearleft.setLayoutParams(leftparams);
		linearleft.setBackgroundColor(Color.parseColor("#66D3D3D3"));

		// The left horizontal arms start at the left panel's inner edge, which is the square's
		// left edge. Each sits just above the square's top edge (ABOVE the anchor) or just below
		// its bottom edge (BELOW it).
		linelefttophoriparams.addRule(RelativeLayout.RIGHT_OF,
				linearleft.getId());
		linelefttophoriparams
				.addRule(RelativeLayout.ABOVE, dot.getId());

		lineleftbottomhoriparams.addRule(RelativeLayout.RIGHT_OF,
				linearleft.getId());
		lineleftbottomhoriparams.addRule(RelativeLayout.BELOW, dot.getId());

		View linearright = new View(this);
		linearright.setId(5);
		linearright.setLayoutParams(rightparams);
		linearright.setBackgroundColor(Color.parseColor("#66D3D3D3"));

		// The right horizontal arms end at the right panel's inner edge, mirroring the left ones.
		linerightbottomhoriparams.addRule(RelativeLayout.LEFT_OF,
				linearright.getId());
		linerightbottomhoriparams.addRule(RelativeLayout.BELOW, dot.getId());
		linerighttophoriparams.addRule(RelativeLayout.LEFT_OF,
				linearright.getId());
		linerighttophoriparams.addRule(RelativeLayout.ABOVE, dot.getId());

		View linelefttop = new View(this);
		linelefttop.setBackgroundColor(Color.parseColor("#FFFFFF"));
		linelefttop.setLayoutParams(linelefttopparams);
		View linerighttop = new View(this);
		linerighttop.setBackgroundColor(Color.parseColor("#FFFFFF"));
		linerighttop.setLayoutParams(linerighttopparams);
		View lineleftbottom = new View(this);
		lineleftbottom.setBackgroundColor(Color.parseColor("#FFFFFF"));
		lineleftbottom.setLayoutParams(lineleftbottomparams);
		View linerightbottom = new View(this);
		linerightbottom.setBackgroundColor(Color.parseColor("#FFFFFF"));
		linerightbottom.setLayoutParams(linerightbottomparams);
		View linelefttophori = new View(this);
		linelefttophori.setBackgroundColor(Color.parseColor("#FFFFFF"));
		linelefttophori.setLayoutParams(linelefttophoriparams);
		View lineleftbottomhori = new View(this);
		lineleftbottomhori.setBackgroundColor(Color.parseColor("#FFFFFF"));
		lineleftbottomhori.setLayoutParams(lineleftbottomhoriparams);
		View linerighttophori = new View(this);
		linerighttophori.setBackgroundColor(Color.parseColor("#FFFFFF"));
		linerighttophori.setLayoutParams(linerighttophoriparams);
		View linerightbottomhori = new View(this);
		linerightbottomhori.setBackgroundColor(Color.parseColor("#FFFFFF"));
		linerightbottomhori.setLayoutParams(linerightbottomhoriparams);

		TextView qrtext = new TextView(this);
		qrtext.setText("Point the Camera to a QR Code");
		qrtext.setBackgroundColor(Color.parseColor("#0097cf"));
		qrtext.setTextColor(Color.WHITE);
		qrtext.setPadding(5, 5, 5, 5);
		qrtext.setLayoutParams(qrtextparams);

		// The listener is set here, before onResume starts the camera, so the first decoded frame
		// reaches onQRCodeRead.
		mydecoderview.setOnQRCodeReadListener(this);

		TableRow.LayoutParams paramsExample = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);

		// Children draw in the order added, so the reader view goes first and the panels, bars and
		// label draw over the preview.
		relativeLayout.addView(mydecoderview);
		relativeLayout.addView(dot);
		relativeLayout.addView(linear);
		relativeLayout.addView(linearbelow);
		relativeLayout.addView(linearleft);
		relativeLayout.addView(linearright);
		relativeLayout.addView(linelefttop);
		relativeLayout.addView(linerighttop);
		relativeLayout.addView(lineleftbottom);
		relativeLayout.addView(linerightbottom);
		relativeLayout.addView(lineleftbottomhori);
		relativeLayout.addView(linelefttophori);
		relativeLayout.addView(linerightbottomhori);
		relativeLayout.addView(linerighttophori);
		relativeLayout.addView(qrtext);
		
		
		
		setContentView(relativeLayout, relativeLayoutParams);

	}
	
	

	/**
	 * Ends the activity on the first read, with RESULT_OK and the decoded text under
	 * "text".
	 */
	@Override
	public void onQRCodeRead(String text, PointF[] points) {
		value = text;
        // The result must be set before finish() so the caller's onActivityResult receives
        // RESULT_OK with this intent.
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("text", text);
        intent.putExtras(b);
        setResult(RESULT_OK, intent);
        finish();
	}

	public void cameraNotFound() {

	}

	public void QRCodeNotFoundOnCamImage() {

	}

	/**
	 * The camera runs only between onResume and onPause, so it is released whenever the scanner
	 * leaves the foreground, including after finish().
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mydecoderview.startCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mydecoderview.stopCamera();
	}

}
