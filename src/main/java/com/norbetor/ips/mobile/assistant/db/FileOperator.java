/*
 * Reads and writes UTF-8 text files under a fixed app data directory, and extracts a numeric "ver"
 * field from stored JSON so callers can decide whether to refresh cached data. Constructing an
 * instance prepares the directory tree. getFloorFilePath builds the per-market path that readFile,
 * writeFile and the version checks take as input.
 */
package com.norbetor.ips.mobile.assistant.db;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class FileOperator {

	@SuppressLint("SdCardPath")
	public final static String PARENT_PATH = "/data/data/com.ubeacon.ips.mobile.assistant/data";
	public final static String PATH_IMAGE = PARENT_PATH + "/image";
	public final static String PATH_PUB = PARENT_PATH + "/pub";
	public final static String PATH_STORE = PARENT_PATH + "/store";
	public final static String NAME_BASIC_RES = "basic_res.json";

	/**
	 * Builds store/<id>/<id>.json under PATH_STORE; for marketId 12 the result ends in
	 * /store/12/12.json.
	 */
	public  final static String getFloorFilePath(int marketId){
		StringBuffer sbHead = new StringBuffer();
		sbHead.append(PATH_STORE);
		sbHead.append("/");
		sbHead.append(marketId);
		sbHead.append("/");
		sbHead.append(marketId);
		sbHead.append(".json");
		return sbHead.toString();
	}

	public FileOperator(){
		File f=new File(PARENT_PATH);
		// The three subdirectories are created only when the parent is missing, so a subdirectory
		// removed later is not recreated here; writeFile still creates missing parents when it
		// writes.
		if(!f.exists()){
			f.mkdirs();
			f=new File(PATH_STORE);
			f.mkdir();
			f=new File(PATH_PUB);
			f.mkdir();
			f=new File(PATH_IMAGE);
			f.mkdir();
		}
	}
	/**
	 * 读取文件内容
	 * @param file
	 * @return
	 */
	public String readFile(String file) {
		StringBuffer result = new StringBuffer();
		try {
			String encoding = "utf-8";
			File readFile = new File(file);
			if (readFile.isFile() && readFile.exists()) { // 判断文件是否存在
				InputStreamReader read = new InputStreamReader(new FileInputStream(
						readFile), encoding);// 考虑到编码格式
				BufferedReader bufferedReader = new BufferedReader(read);
				String strText;
				// readLine drops line terminators and none are added back, so lines are joined end
				// to end; JSON still parses, but multi-line text loses its breaks.
				while ((strText = bufferedReader.readLine()) != null) {
					result.append(strText);
				}
				read.close();
			}else{
				System.out.println("no file");
			}
		} catch (Exception e) {
			System.out.println("file err");
			e.printStackTrace();
		}
		// A missing file or a read error yields an empty string rather than null.
		return result.toString();
	}
	
	/**
	 * 写入文件内容
	 * @param file
	 * @param string
	 */
	public void writeFile(String file,String string) {

		File f = new File(file);
		try {
			if (!f.getParentFile().exists())
				f.getParentFile().mkdirs();
			// FileOutputStream truncates an existing file, so the new content fully replaces the
			// old.
			f.createNewFile();
			FileOutputStream out = new FileOutputStream(f);
			byte[] buff = string.getBytes("utf-8");
			out.write(buff);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 读取文件中的版本号，判断是否更新楼层信息
	 */
	public long isUpdate(String fileName){
		
		// Returns the stored version when present. It returns -1 when the file does not exist. It
		// returns -2 when the content is not a JSON object or has no long "ver" field, because
		// getLong throws JSONException in that case; an empty read result also ends in -2.
		File test = new File(fileName);
		//判断文件是否存在，不存在则更新
		if(test.exists()){
			String basicJson = readFile(fileName);
			JSONObject responseBasic;
			try {  //处理json，以及更新相关
				responseBasic = new JSONObject(basicJson);
				return responseBasic.getLong("ver");
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("FileOperator err", "JSONException");
				return -2;
			}
		}else{//文件不存在则更新
			return -1;
		}
	}

	/**
	 * Same logic and return codes as isUpdate: the version number, -1 for an absent file, and -2
	 * for unparsable JSON or a missing ver.
	 */
	public long isBaseUpdate(String fileName){

		File test = new File(fileName);
		//判断文件是否存在，不存在则更新
		if(test.exists()){
			String basicJson = readFile(fileName);
			JSONObject responseBasic;
			try {  //处理json，以及更新相关
				responseBasic = new JSONObject(basicJson);
				return responseBasic.getLong("ver");
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("FileOperator err", "JSONException");
				return -2;
			}
		}else{//文件不存在则更新
			return -1;
		}
	}

	
}
