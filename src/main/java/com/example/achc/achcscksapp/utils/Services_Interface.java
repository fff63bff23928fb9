/*
 * Collects the server endpoint URLs as interface constants, which Java makes implicitly public,
 * static and final. All of them except AccountInfo are built by prefixing domain, so pointing the
 * app at another host or port only needs domain changed. Most paths share the
 * AchcSCYDKsServer/notes prefix; the upload and forgot-password endpoints use other paths on the
 * same host.
 */
package com.example.achc.achcscksapp.utils;

public interface Services_Interface {
	String domain = "https://app-server.example:13000";


	String updateVersion = domain+"/AchcSCYDKsServer/notes/QueryVersion2";

	/**
	 * A bare name with no domain prefix, so it is not a request URL.
	 */
	String AccountInfo = "AccountInfo";
	/**
	 * Uses the scfastdfs upload path rather than the AchcSCYDKsServer prefix.
	 */
	String imageurl = domain+"/scfastdfs/fastdfs/upload/file/sample";
	String bdmobile = domain+"/AchcSCYDKsServer/notes/NotesTellNo";
	/**
	 * The only endpoint placed directly under the domain root.
	 */
	String forgetpwd = domain+"/forgetPass";
	String getyhplace = domain+"/AchcSCYDKsServer/notes/notesStandardPlace";
	String getyhplace1 = domain+"/AchcSCYDKsServer/notes/notesStandardPlaceSecond";
	String getrcode = domain+"/AchcSCYDKsServer/notes/notesreceiveKs";
	String mlogin = domain+"/AchcSCYDKsServer/notes/MobileLogin";
	String nlogin = domain+"/AchcSCYDKsServer/notes/NotesLogin";
	String getYzm1 = domain+"/AchcSCYDKsServer/notes/verifyRegistReCode";
	String regist1 = domain+"/AchcSCYDKsServer/notes/verifyRegistCode";
	String regist = domain+"/AchcSCYDKsServer/notes/NotNotesTellNo";
	String changepwd = domain+"/AchcSCYDKsServer/notes/NotesChangePassword";

	String setcreate = domain+"/AchcSCYDKsServer/notes/notescreate";
	String yhdjface = domain+"/AchcSCYDKsServer/notes/notescreateDanger";
	String todaychecklist =domain+"/AchcSCYDKsServer/notes/notestodayCheck";
	String todaycheckdetail =domain+"/AchcSCYDKsServer/notes/notestodayCheckNo";
	String todaycheckprojectlist =domain+"/AchcSCYDKsServer/notes/notestodayqzDeptCheck";
	String todaycheckproject =domain+"/AchcSCYDKsServer/notes/notestodayqzDeptKs";

}
