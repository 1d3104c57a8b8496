/*
 * Background loader for one entry of ListRegistry.entries in a two-column JobSelectScrollView.
 * doInBackground resolves the entry's small image URL and takes the bitmap from the view's
 * in-memory cache, or else from a file under external storage, downloading that file first when it
 * is absent. onPostExecute runs on the UI thread, scales the bitmap to the column width, and
 * either fills a given ImageView or appends a new clickable one to the shorter column. Each task
 * then removes itself from the shared pendingTasks, which the scroll-stop logic checks before it
 * loads more.
 */
package com.evmevik.main.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmevik.main.ListRegistry;
import com.evmevik.main.R;
import com.evmevik.main.data.JobSelectionData;
import com.evmevik.main.util.BitmapCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
	final JobSelectScrollView scrollView;
	int imageIndex;
	/**
	 * When targetView is set, the bitmap goes into it instead of into a new view in a column.
	 */
	private ImageView targetView;
	private String imageUrl;

    public ImageLoadTask(JobSelectScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public ImageLoadTask(JobSelectScrollView scrollView, ImageView targetView) {
		this.scrollView = scrollView;
		this.targetView = targetView;
	}

	/**
     *
     * in: 图片在列表中的位置
     * out: 加载到的图片数据
     *
     */
    @Override
    protected Bitmap doInBackground(Integer... params) {
        return loadImage(params);
    }

    /**
     * 显示到scroll中的指定位置
     * @param bitmap
     */
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        displayBitmap(bitmap);
    }

	protected Bitmap loadImage(Integer... params) {
		// Only the first parameter is read. It indexes ListRegistry.entries and is later
		// passed on by ImageClickListener.
		imageIndex = params[0];  // 事实上只有一个参数
        JobSelectionData item = (JobSelectionData)
			ListRegistry.entries.get(imageIndex);
        imageUrl = item.small_img_url;

		Bitmap image = scrollView.bitmapCache.get(imageUrl);
		if(image == null) { // url未被缓存 -> 从网络或本地文件加载
			image = loadBitmap(imageUrl);
		}
		return image;
	}

	protected void displayBitmap(Bitmap image) {
		if (image != null) {
			// 计算处理比例
			double scaleRate = image.getWidth() * 1.0d / scrollView.imageWidth;
			int showHeight = (int) (image.getHeight() / scaleRate);
			addImageToLayout(image, scrollView.imageWidth, showHeight);
		}

        // Removal happens even when loading failed, so a null result still clears the task from
        // pendingTasks.
        JobSelectScrollView.pendingTasks.remove(ImageLoadTask.this);
	}

	/**
	 * 依据url加载图片
	 */
	private Bitmap loadBitmap(String imageUrl) {
		// 根据图片的URL地址找到图片文件，先检查SDCard缓存中是否存在
		Bitmap image = null;
		// The cache file name comes from the URL, so the disk copy is checked before any network
		// access.
		File imageFile = new File(cacheFilePath(imageUrl));
		// 如果SDCard中不存在则从服务器下载
		if (!imageFile.exists()) {
			downloadToFile(imageUrl);
		}
		if (imageUrl != null) {
			// 从SDCard缓存中加载到内存
			image = BitmapCache.decodeSampledBitmap(imageFile.getPath(),
					scrollView.imageWidth);

			if (image != null) {
				scrollView.bitmapCache.put(imageUrl, image);
			}
		}
		return image;
	}

	/**
	 * 显示到scroll中的指定应图片位置
	 * 
	 * 1.设置具体参数；
	 * 
	 * 2.设置OnClick事件
	 * 
	 * 3.交给显示模块显示
	 * 
	 * @param bitmap
	 *            In - 具体内容信息
	 * @param imageWidth
	 *            In - 显示宽度
	 * @param imageHeight
	 *            In - 显示长度
	 */
	private void addImageToLayout(Bitmap bitmap, int imageWidth, int imageHeight) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				imageWidth, imageHeight);
		if (targetView != null) {
			targetView.setImageBitmap(bitmap);
		} else {
			ImageView imageView = new ImageView(scrollView.getContext());
			imageView.setLayoutParams(params);
			imageView.setImageBitmap(bitmap);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setPadding(5, 5, 5, 5);

			imageView.setTag(R.string.image_url, imageUrl);
			imageView.setOnClickListener(new ImageClickListener(this));

			LinearLayout tableLayout = chooseRow(imageView, imageHeight);
			tableLayout.addView(imageView);

			scrollView.imageViews.add(imageView);
		}
	}

	/**
     * 依据当前两列的显示占用的高度，动态选取显示列
     * 
     * @param imageView
	 *            In - 列表项内容
	 * @param imageHeight
	 *            In - 内容高度
	 * @return 显示的目标列
	 */
	private LinearLayout chooseRow(ImageView imageView, int imageHeight) {
		LinearLayout tableLayout = null;
		// Picks the shorter column, with ties going left, and tags the view with its top and
		// bottom offsets in that column: left 400, right 300 and height 200 choose the right
		// column with tags 300 and 500.
		if (scrollView.leftOffset <= scrollView.rightOffset) { // 选左列			
			imageView.setTag(R.string.imageTag, scrollView.leftOffset);
			scrollView.leftOffset += imageHeight;
			imageView.setTag(R.string.imageTag2, scrollView.leftOffset);
			tableLayout = scrollView.leftLayout;
		} else { // 选右列
			imageView.setTag(R.string.imageTag, scrollView.rightOffset);
			scrollView.rightOffset += imageHeight;
			imageView.setTag(R.string.imageTag2, scrollView.rightOffset);
			tableLayout = scrollView.rightLayout;
		}

		return tableLayout;
	}

	// 下载图片到本地
	private void downloadToFile(String path) {
		BufferedInputStream inputStream = null;
		BufferedOutputStream out = null;
		HttpURLConnection urlConnection = null;
		File imageFile = null;
        // The storage state is only logged; the download goes ahead either way.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Log.d("TAG", "monted sdcard");
        } else {
            Log.d("TAG", "has no sdcard");
        }

		try {
			URL url = new URL(path);
			urlConnection = (HttpURLConnection) url.openConnection();
			// Connect timeout is 5 s and read timeout 15 s; the body is copied in 1024-byte
			// chunks.
			urlConnection.setConnectTimeout(5 * 1000);
			urlConnection.setReadTimeout(15 * 1000);
			urlConnection.setDoInput(true);
			inputStream = new BufferedInputStream(urlConnection.getInputStream());
			imageFile = new File(cacheFilePath(path));
			out = new BufferedOutputStream(new FileOutputStream(imageFile));
			byte[] buf = new byte[1024];
			int temp;
			while ((temp = inputStream.read(buf)) != -1) {
				out.write(buf, 0, temp);
				out.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the partly written file is removed, so a later loadBitmap, which
			// downloads only when the file is missing, will fetch it again.
			if (imageFile != null) {
				imageFile.delete();
			}
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (out != null) {
					out.close();
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// A successful download is decoded right away and cached under the same URL key.
		if (null != imageFile) {
			Bitmap bitmap = BitmapCache.decodeSampledBitmap(
					imageFile.getPath(), scrollView.imageWidth);
			if (null != bitmap ) {
				scrollView.bitmapCache.put(path, bitmap);
			}
		}
	}

	/**
	 * 将URL转换为本地缓存文件路径
	 * 
	 * @param url
	 *            图片网络地址
	 * @return 缓存文件路径
	 */
	private String cacheFilePath(String url) {
		// 获取文件名
		int slashIndex = url.lastIndexOf("/");
		// Only the text after the last slash is kept, so a URL ending in /a/b.jpg maps to b.jpg,
		// and URLs that share a last segment share one file; the directory is created when first
		// needed.
		String fileName = url.substring(slashIndex + 1);
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/ASFSELECTIONPIC/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

		return path + fileName;
	}
}
