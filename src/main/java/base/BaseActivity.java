package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens after the splash.
 */
public class BaseActivity extends AppCompatActivity {
}
