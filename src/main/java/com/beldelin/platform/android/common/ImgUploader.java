/*
 * Lets the user pick an image from the gallery and uploads it as a multipart POST to the URL given
 * at construction, reporting each outcome as a JSON-like string through onComplete. On Android 6.0
 * and later, onCreate checks the storage permission first and either requests it or opens the
 * picker. The permission result for request code 1002 either opens the picker or answers retcode
 * -2. onActivityResult turns the picked content URI into a file path and starts UploadTask with
 * it, and a failed pick answers retcode -3 and finishes the activity. uploadFile does the blocking
 * network work and turns any exception into a retcode -10 string.
 */
package com.beldelin.platform.android.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;
import android.util.Log;

import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public abstract class ImgUploader extends BeldelinActivityControl{

	private String requestURL;

	protected ImgUploader(String url) {
		this.requestURL = url;
		BeldelinUtil.logd("ImgUploader", "requestURL:"+url);
	}

	private void selectPic() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 1001 is the one onActivityResult matches.
		activity.startActivityForResult(photoPickerIntent, 1001);
	}
	/**
	 * Subclasses get every outcome here, both server bodies and the retcode error strings built in
	 * this class.
	 */
	public abstract void onComplete(String response);
	
	
	/**
	 * Blocking network I/O, so it must run off the main thread. Returns the response body or an
	 * error string built from the status code or exception.
	 */
	final String uploadFile(String name){
		BeldelinUtil.logd("ImgUploader", "uploadFile:"+name);
		String BOUNDARY = UUID.randomUUID().toString(); //邊界標識 隨機生成
		String PREFIX = "--" , LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data"; //內容類型
		try {
			URL url = new URL(requestURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(60 * 1000); //讀取逾時
			conn.setConnectTimeout(60 * 1000); //逾時时间
			conn.setDoInput(true); //允許輸入流
			conn.setDoOutput(true); //允許輸出流
			conn.setUseCaches(false); //不允許使用快取
			conn.setRequestMethod("POST"); //請求方式
			conn.setRequestProperty("Charset", "utf-8"); //設置編碼
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			File file = new File(name);
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()+ "\"" + LINE_END);
			sb.append("Content-Type: application/octet-stream; charset=" + "utf-8" + LINE_END);
			sb.append(LINE_END);
			// The header bytes use the platform default charset.
			dos.write(sb.toString().getBytes());
			InputStream is = new FileInputStream(file);
			int fileByte = 0;
			try {
				while ((fileByte = is.read()) != -1) {
					dos.write(fileByte);
				}
			} finally {
				is.close();
			}
			dos.write(LINE_END.getBytes());
			// The closing delimiter is the boundary with "--" on both sides, which ends the
			// multipart body.
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
			dos.write(end_data);
			dos.flush();
			/**
			 * 获取响应码 200=成功 当响应成功，获取响应的流
			 */
			int res = conn.getResponseCode();
			BeldelinUtil.logd("ImgUploader", "response code:" + res);
			InputStream input = null;
			// Only 200 counts as success. Any other code reads the error stream instead.
			if (res == 200) {
				input = conn.getInputStream();
			}else{
				input = conn.getErrorStream();
			}
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int responseByte = 0;
			while ((responseByte = input.read()) != -1) {
				baos.write(responseByte);
			}
			String ret = baos.toString();
			input.close();
			dos.close();
			conn.disconnect();
			if(res != 200){
				// A non-200 body is wrapped with newlines removed and double quotes turned into
				// single ones. For example, a 500 with body Bad "x" gives {retcode:500,errmsg:"Bad
				// 'x'"}.
				ret = "{retcode:"+res + ",errmsg:\"" + ret.replace("\n", "").replace("\"", "'") + "\"}";
			}
			BeldelinUtil.logd("ImgUploader", "result:"+ret);
			return ret;
		} catch (Exception e) {
			Log.e("ImgUploader", "uploadFile Exception:"+e.getMessage());
			// Any exception, including a bad URL or an unreadable file, becomes retcode -10 with
			// the exception message.
			return "{retcode:-10,errmsg:\"" + e.getMessage()+ "\"}";
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Below Android 6.0 no runtime request is made and the picker opens directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& (activity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_DENIED)) {
			// The answer is handled in onRequestPermissionsResult, which reacts only to request
			// code 1002.
			CompatUtil.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE });
		} else {
			selectPic();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("ImgUploader", "onActivityResult:"+requestCode + "|" + resultCode + "|" +data);
		// A cancelled pick, a missing intent or another request code falls to the else branch and
		// ends with retcode -3.
		if(requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null){
			Uri selectedImage = data.getData();
			BeldelinUtil.logd("ImgUploader", "selectedImage:"+selectedImage);
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = activity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			// A null or empty cursor, or one without the data column, ends the flow with retcode -3.
			if(cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0){
				if(cursor != null){
					cursor.close();
				}
				activity.finish();
				onComplete("{retcode:-3,errmsg:\"System Error. Please try again later.\"}");
				return;
			}
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			BeldelinUtil.logd("ImgUploader", "picturePath:"+picturePath);
			cursor.close();
			// The progress dialog stays up while UploadTask works with the path in the background.
			BeldelinToastUtil.showProgressDialog(activity, "", "");
			new UploadTask(this, picturePath).start();
		}else{
			BeldelinToastUtil.hideProgressDialog();
			activity.finish();
			onComplete("{retcode:-3,errmsg:\"System Error. Please try again later.\"}");
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1002) {
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				selectPic();
			} else {
				// A denial or an empty result array answers retcode -2. Here onComplete runs
				// before finish, the reverse of the -3 paths.
				onComplete("{retcode:-2,errmsg:\"Need Write External Storage Permission.\"}");
				activity.finish();
			}
		}
	}
}
