package com.quavavo.pztranslate.ui.activity
// SCRATCH ONLY (photo-try)
class ScreenTransActivity : androidx.appcompat.app.AppCompatActivity()
class PhoneLoginActivity : androidx.appcompat.app.AppCompatActivity()
