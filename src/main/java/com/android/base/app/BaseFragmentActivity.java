/*
 * Hosts a single BaseFragment, named by the "tag_fragment_name" extra, in android.R.id.content.
 * The static helpers build the intent with the fragment's canonical class name and an optional
 * "tag_extra_data" bundle. onCreate adds the fragment on a fresh start, and back presses and
 * activity results are forwarded to it.
 */
package com.android.base.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BaseFragmentActivity extends BaseActivity {
	
	public String fragmentName = null;
	
	public static <T extends BaseFragment> void startFragment(Context context, Class<T> fragmentClass){
		String name = fragmentClass.getCanonicalName();
		launchFragment(context,name,null);
	}
	
	public static <T extends BaseFragment> void startFragment(Context context, Class<T> fragmentClass, Bundle data){
		String name = fragmentClass.getCanonicalName();
		launchFragment(context,name,data);
	}
	
	private static void launchFragment(Context context, String fragmentClassName, Bundle data){
		Intent intent = new Intent(context,BaseFragmentActivity.class);
		intent.putExtra("tag_fragment_name",fragmentClassName);
		if(data!=null){
			intent.putExtra("tag_extra_data",data);
		}
		context.startActivity(intent);
	}
	
	public static <T extends BaseFragment> Intent createIntent(Context context, Class<T> fragmentClass, Bundle data){
		Intent intent = new Intent(context,BaseFragmentActivity.class);
		intent.putExtra("tag_fragment_name",fragmentClass.getCanonicalName());
		if(data!=null){
			intent.putExtra("tag_extra_data",data);
		}
		return intent;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent()==null){
        	throw new RuntimeException("  please set a intent that have the fragment name ");
        }
        // When the activity is recreated from saved state, it finishes instead of rebuilding the
        // fragment.
        if (savedInstanceState == null) {
        	addFragment();
        }else{
        	finish();
        }
    }

    @Override
    public void onBackPressed() {
    	Fragment fr = getFragmentManager().findFragmentById(android.R.id.content);
    	if(fr!=null){
    		// Any content fragment that is not a BaseFragment makes this throw.
    		if(!(fr instanceof BaseFragment)){
    			throw new RuntimeException(" Please set a BaseFragment ");
    		}
    		// True from the fragment consumes the back press; false lets the activity handle it.
    		boolean consume = ((BaseFragment)fr).onBackPressed();
    		if(consume){
    			return;
    		}
    	}
    	super.onBackPressed();
    }

    private void addFragment(){
    	FragmentManager fm = getFragmentManager();
    	Fragment fragment = fm.findFragmentById(android.R.id.content);
    	if(fragment==null){
	    	String className = getIntent().getStringExtra("tag_fragment_name");
	    	// Keeps the text after the last dot, so "com.example.FooFragment" gives "FooFragment";
	    	// if the extra is missing, className is null and substring throws.
	    	fragmentName = className.substring(className.lastIndexOf(".")+1);
	    	Bundle data = null;
	    	if(getIntent()!=null){
	    		data = getIntent().getBundleExtra("tag_extra_data");
                if(data!=null){
                    // Copies the bundle so the fragment's arguments are a separate Bundle from the
                    // one held by the intent.
                    data = new Bundle(data);
                }
	    	}
	    	
            fragment = Fragment.instantiate(this,className,data);
            // The hashCode suffix makes the tag differ between instances of the same fragment
            // class.
            String tag = fragmentName + fragment.hashCode();
            fm.beginTransaction().add(android.R.id.content,fragment,tag).commit();
    	}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	FragmentManager fm = getFragmentManager();
    	Fragment fragment = fm.findFragmentById(android.R.id.content);
    	// Results go to the content fragment when there is one, and reach super only when there is
    	// none.
    	if(fragment!=null){
    		fragment.onActivityResult(requestCode, resultCode, data);
    	}else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
