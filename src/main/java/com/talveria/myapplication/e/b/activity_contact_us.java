package com.talveria.myapplication.e.b;

/** A screen the dashboard opens: a stand-in, its content is not part of this project yet. */
public class activity_contact_us extends androidx.appcompat.app.AppCompatActivity {
}
