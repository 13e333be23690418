/*
 * Subclasses FileProvider without changes, inheriting all of its behavior under its own class
 * name.
 */
package com.obreno.library.activity

import androidx.core.content.FileProvider

class MyFileProvider : FileProvider() {}
