/*
 * Shows a list of chosen images, each row holding a thumbnail decoded at about 300 pixels and an
 * expand button. Tapping expand opens a full-screen dialog with the same file decoded at up to
 * 1600 pixels, attached to PhotoViewAttacher for zoom, with rotate-left, rotate-right and close
 * buttons. Both decodes go through getScaledBitmap, which reads the image bounds first and lets
 * calculateInSampleSize pick the downsampling factor. Rotation replaces the displayed bitmap with
 * a turned copy and swaps in a fresh attacher, held in a field shared by every dialog this adapter
 * opens.
 */
package com.jaltanex.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltanex.ourconfidant.R;
import com.kbeanie.imagechooser.api.ChosenImages;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MultipleReportsAdapter extends BaseAdapter {
    private Context mContext;
    private int resourcelayoutId;
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row being bound at
     * that moment.
     */
    private ViewHolder holder = null;
    /**
     * Source of the row count and of the file paths; list positions index straight into its
     * images.
     */
    private ChosenImages mLstDtls = null;
    /**
     * Attacher of the most recently rotated full-image view; rotateImage cleans it up before
     * creating the next one, even across separate dialogs.
     */
    private PhotoViewAttacher mRotateAttacher = null;

    public MultipleReportsAdapter(Context context, int resourceId,
                                  ChosenImages mLstDtls) {
        this.mContext = context;
        this.resourcelayoutId = resourceId;
        this.mLstDtls = mLstDtls;
    }

    @Override
    public int getCount() {
        return mLstDtls.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            // Inflates only when no recycled row is offered; the holder rides on the row's tag so
            // a recycled row gets its existing holder back.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(resourcelayoutId, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both views are looked up again on every bind, recycled or not, so the holder does
            // not spare these lookups.
            holder.ivReport = (ImageView) convertView.findViewById(R.id.m_reports_rl_iv_health_report);
            holder.ivExpand = (ImageView) convertView.findViewById(R.id.m_reports_rl_iv_full_image);


            holder.ivReport.setImageBitmap(getScaledBitmap(mLstDtls.getImage(position).getFilePathOriginal(), 300, 300));

            // Storing the position on the button and replacing the listener on each bind keeps a
            // recycled row pointing at the image it now shows rather than the one it first showed.
            holder.ivExpand.setTag(position);
            holder.ivExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // findViewById on the clicked view returns that view itself because its id
                    // matches, so the tag read back is the position set at bind time.
                    ImageView ivExpand = (ImageView) v.findViewById(R.id.m_reports_rl_iv_full_image);
                    int tag = (int) ivExpand.getTag();

                    showFullImageDialog(mLstDtls.getImage(tag).getFilePathOriginal());
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    // Decodes at a sample size chosen from the image bounds and the requested dimensions
    private Bitmap getScaledBitmap(String path, int reqWidth, int reqHeight) {
        // If anything before the final decode throws, the last call still runs with whatever
        // options were set, and with a null options object the file decodes at full size.
        BitmapFactory.Options options = null;
        try {
            options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this first decode only fills outWidth and outHeight and
            // returns no bitmap, so the size is known before any pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // A sample size of n keeps every nth pixel on each axis.
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // Cleared so the second decodeFile call, at the chosen sample size, returns a real
            // bitmap.
            options.inJustDecodeBounds = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeFile(path, options);
    }

    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        // Stays 1, meaning no downsampling, when the image already fits inside the requested box
        // on both axes.
        int inSampleSize = 1;

        try {

            // Raw height and width of image
            final int height = options.outHeight;
            final int width = options.outWidth;


            // For a 1200x900 image and a 300x300 request, heightRatio is round(900/300)=3 and
            // widthRatio is round(1200/300)=4; the smaller value, 3, is used, giving about
            // 400x300.
            if (height > reqHeight || width > reqWidth) {

                // Calculate ratios of height and width to requested height and
                // width
                final int heightRatio = Math.round((float) height
                        / (float) reqHeight);
                final int widthRatio = Math.round((float) width
                        / (float) reqWidth);

                // Choose the smallest ratio as inSampleSize value, this will
                // guarantee
                // a final image with both dimensions larger than or equal to the
                // requested height and width.
                inSampleSize = heightRatio < widthRatio ? heightRatio
                        : widthRatio;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inSampleSize;
    }

    private static class ViewHolder {
        private ImageView ivReport;
        private ImageView ivExpand;
    }


    private void showFullImageDialog(String imgPath) {
        try {

            // Each tap builds a new dialog. Touches outside it are ignored, so it closes through
            // the close button or back.
            final Dialog mDialog = new Dialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_full_image);
            mDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // The window is resized to MATCH_PARENT in both directions only after show, so the
            // transparent dialog fills the screen.
            mDialog.show();

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(lp.MATCH_PARENT, lp.MATCH_PARENT);

            ImageView ivFullImage = (ImageView) mDialog.findViewById(R.id.popup_image_iv_full);

            ImageView ivClose = (ImageView) mDialog.findViewById(R.id.popup_image_iv_close);
            ImageView ivRotateLeft = (ImageView) mDialog.findViewById(R.id.popup_image_iv_rotate_left);
            ImageView ivRotateRight = (ImageView) mDialog.findViewById(R.id.popup_image_iv_rotate_right);


            // getScaledBitmap picks the sample size from the 1600 limits.
            Bitmap bitmap = getScaledBitmap(imgPath, 1600, 1600);
            ivFullImage.setImageBitmap(bitmap);


            // Gives the full image pinch-zoom and pan. This first attacher is local and is cleaned
            // up by either rotate button on each tap before rotating.
            final PhotoViewAttacher mAttacher = new PhotoViewAttacher(ivFullImage);

            ivRotateLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mAttacher != null) {
                        mAttacher.cleanup();
                    }
                    // Reads the bitmap the view currently shows, so repeated taps build on earlier
                    // rotations: two left taps turn the image 180 degrees.
                    Bitmap bitmap = ((BitmapDrawable) ivFullImage.getDrawable()).getBitmap();
                    // The negative angle turns the image the opposite way from the right button's
                    // 90.
                    rotateImage(-90, bitmap, ivFullImage);
                }
            });

            ivRotateRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAttacher != null) {
                        mAttacher.cleanup();
                    }

                    Bitmap bitmap = ((BitmapDrawable) ivFullImage.getDrawable()).getBitmap();
                    rotateImage(90, bitmap, ivFullImage);
                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a rotated copy of the given bitmap, shows it centred, and attaches a new
     * PhotoViewAttacher after cleaning up the previous one held in mRotateAttacher.
     */
    private void rotateImage(int degree, Bitmap mBitmap, ImageView ivMedicalDoc) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // A quarter turn swaps the sides, so a 1600x1200 bitmap becomes 1200x1600; filter is
            // false, so no smoothing is applied.
            Bitmap bMapRotate = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, false);
            // Bitmap is immutable, so have to reset imageview image
            ivMedicalDoc.setImageDrawable(new BitmapDrawable(bMapRotate));
            // CENTER_INSIDE keeps the whole swapped-aspect bitmap visible without cropping.
            ivMedicalDoc.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (mRotateAttacher != null) {
                mRotateAttacher.cleanup();
            }
            mRotateAttacher = new PhotoViewAttacher(ivMedicalDoc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
