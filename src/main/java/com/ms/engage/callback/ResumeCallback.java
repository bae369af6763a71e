/*
 * Single no-argument callback invoked to signal a resume.
 */
package com.ms.engage.callback;

public interface ResumeCallback { void onResume(); }
