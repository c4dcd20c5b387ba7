/*
 * Writes a report for each uncaught exception to a log file on external storage, then passes the
 * exception on to the handler that was the default when this class was loaded. The constructor
 * records the app version and device details and starts a thread that prunes old files from the
 * log directory. It also sets a static crash flag when the first line of a "crashed" file in the
 * app data directory is "true"; hasCrashFlag and removeCrashFlag share that flag. appDir is set
 * only by the constructor, so removeCrashFlag relies on an instance having been created first.
 */
package com.lanriria.myapp.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	private static final String SD_PATH = Environment.getExternalStorageDirectory().toString();
	
	public static final String LOG_DIR  = SD_PATH + "/" + "daigoumao/log/";
	/**
	 * Cap on the logcat characters appended to a report; only the most recent characters are kept.
	 */
	private static final int MAX_LOG_MESSAGE_LENGTH = 200000;
	/**
	 * Fourteen days in milliseconds (1,209,600,000); files last modified longer ago than this are
	 * pruned.
	 */
	private static final long LOG_OUT_TIME = 1000L * 60 * 60 * 24 * 14;
	
	private static final Thread.UncaughtExceptionHandler defaultHandler = Thread
			.getDefaultUncaughtExceptionHandler();
	
	private String verName;
	private int verCode;
	
	private String phone_model;
	private String phone_sdk;
	
	private static String appDir;
	/**
	 * Static, so the value is shared by all instances and by the static flag methods.
	 */
	private static boolean crashFlag = false;
	public ExceptionHandler(Context context){
		appDir = "/data/data/" + BaseApp.PACKAGE_NAME;
		PackageManager manager = context.getPackageManager();
		BufferedReader br = null;
		try{
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			verName = info.versionName;
			verCode = info.versionCode;
			
			phone_model = Build.MODEL;
			phone_sdk   = Build.VERSION.SDK;
			
			// Pruning runs on its own thread so listing and deleting files does not hold up the
			// constructor.
			new Thread(){
				public void run() {
					deleteOutLogs();
				}
			}.start();

			// A missing marker leaves crashFlag unchanged; the finally block still runs with br
			// still null.
			File f = new File(appDir + "/crashed");
			if(!f.exists()){
				return;
			}
			FileReader read = new FileReader(f);
			br = new BufferedReader(read);
			String stime = br.readLine();
			if(Boolean.TRUE.toString().equals(stime))
				crashFlag = true;
		}catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(br != null)
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	private void deleteOutLogs(){
		File dir = new File(LOG_DIR);
		try{
			final long currTime = System.currentTimeMillis(); 
			// currTime is taken once, so every file is judged against the same instant: a file
			// modified 15 days ago is 1,296,000,000 ms old, which is over the limit, so it is
			// deleted. This includes .hprof dumps from saveHprofData.
			File[] files = dir.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String filename) {
					File f = new File(dir.getAbsolutePath() + "/" + filename);
					long time = f.lastModified();
					return (currTime - time) > LOG_OUT_TIME;
				}
			});
			// listFiles returns null when the directory does not exist.
			if(files != null){
				for(File f: files){
					f.delete();
				}
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * return crashed flag
	 */
	public static boolean hasCrashFlag(){
		return crashFlag;
	}
	
	/**
	 * remove crashed flag 
	 */
	public static void removeCrashFlag(){
		File f = new File(appDir + "/crashed");
		f.delete();
		crashFlag = false;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter stackResult = new StringWriter();
		PrintWriter printWriter  = new PrintWriter(stackResult);
		ex.printStackTrace(printWriter);
		System.out.println("The home has been crash!");
		BufferedWriter bw = null;
		try{
			File dir = new File(LOG_DIR);
			if(!dir.isDirectory() && !dir.exists()){
				dir.mkdirs();
			}
			Time tmtxt = new Time();  
			tmtxt.setToNow();
			String sTime = tmtxt.format("%Y-%m-%d %H:%M:%S");
			
			// Each report gets its own file, named by the current time in milliseconds.
			File logFile = new File(LOG_DIR + "/" + System.currentTimeMillis() + ".log");
			logFile.createNewFile();
			
			bw = new BufferedWriter(new FileWriter(logFile));
			bw.write("\t\n==================LOG=================\t\n");
			bw.write("APP_VERSION:" + verName + "|" + verCode + "\t\n");
			bw.write("PHONE_MODEL:" + phone_model + "\t\n");
			bw.write("ANDROID_SDK:" + phone_sdk + "\t\n");
			bw.write("CPU:" + getCpuInfo() + "\t\n");
			bw.write(sTime + "\t\n");
			bw.write(stackResult.toString());
			bw.write("\t\n--------------------------------------\t\n");
			// Flushing here puts the header and stack trace on disk before the logcat dump is
			// gathered.
			bw.flush();
			StringBuilder log = getLog();
			// For a 250,000-character dump, keepOffset is 50,000 and the oldest 50,000 characters
			// are dropped; a 150,000-character dump gives max(-50,000, 0) = 0 and is kept whole.
			int keepOffset = Math.max(log.length() - MAX_LOG_MESSAGE_LENGTH, 0);
	        if (keepOffset > 0) {
	        	log.delete(0, keepOffset);
	        }
			bw.write(log.toString());
			bw.flush();
		} catch(Exception ex2){
			ex2.printStackTrace();
		} finally{
			if(bw != null)
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// Runs after the finally block, so the exception is always passed on, whether or not the
		// report was written.
		defaultHandler.uncaughtException(thread, ex);
	}
	
	/**
	 * get logcat
	 */
    public StringBuilder getLog() {
        // "logcat -d" dumps the buffered log and exits, so the read loop ends at end of stream. On
        // an IOException the lines collected so far are returned, which may be none.
        StringBuilder log = new StringBuilder();
        Process process = null;
        try {
            ArrayList<String> commandLine = new ArrayList<String>();
            commandLine.add("logcat");
            commandLine.add("-d");
            process = Runtime.getRuntime().exec(commandLine.toArray(new String[0]));
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                log.append(line);
                log.append(LINE_SEPARATOR);
            }
        } catch (IOException e) {
            Log.e("TAG", "getLog failed", e);
        } finally {
            // destroy also closes the process's streams, and with them the reader
            if (process != null)
                process.destroy();
        }
        return log;
    }
    
    public static void saveHprofData(){
    	try {
    		// Uses the same directory as the crash logs. Every Throwable is caught, so a failed
    		// dump never reaches the caller.
    		Debug.dumpHprofData(LOG_DIR + System.currentTimeMillis() + ".hprof");
		} catch (Throwable e) {
			e.printStackTrace();
		}
    }
    
    public static String getCpuInfo(){
    	Process process = null;
    	try{
    		process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
    		InputStream     is = process.getInputStream();
    		BufferedReader  br = new BufferedReader(new InputStreamReader(is)); 
    		// Returns the first line containing "Processor", with that word and every colon
    		// removed and the rest trimmed. For example, "Processor : ARMv7 rev 0" becomes "ARMv7
    		// rev 0". It returns null when no line matches or the command fails.
    		for(String str = br.readLine(); str != null; str = br.readLine()){
    			if(str.contains("Processor")){
    				return str.replace("Processor", "").replace(":", "").trim();
    			}
    		}
    		return null;
    	}catch(Throwable ex){
    		ex.printStackTrace();
    	}finally{
    		if(process != null)
    			process.destroy();
    	}
		return null;
    	
    }

}
