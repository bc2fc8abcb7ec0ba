/*
 * Holds per-catalog system information rows for one user, and uses two static tables to describe
 * how many columns each catalog shows and which title key it uses. Rows are stored as ArrayLists
 * of String arrays in a Hashtable keyed by catalog number. getUserSystemTable picks SYS_TABLE_WIN
 * or SYS_TABLE from the user type, and getColumn searches the picked table for the catalog's
 * column count. getSystemInfo and getSize both read the stored rows but keep only that many
 * leading cells, so changing the user type changes what they return for the same stored data.
 */
package com.daltadex.scclient;

import com.daltadex.scclient.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class SystemInfo {
    /**
     * Catalog numbers used as the first cell of SYS_TABLE rows; SYS_TABLE_WIN uses its own
     * numbering, 1 to 15, written as literals.
     */
    public static final int SYSTEM = 1;
    public static final int HARDWARE = 2;
    public static final int BROWSER = 3;  
    public static final int INSTALL_SOFT = 4;
    public static final int RUNNING_SOFT = 5;

    /**
     * Each row is {catalog, column count, title} as strings, read with the SYS_TYPE, SYS_COLUMN
     * and SYS_TITLE indexes; the titles are looked up once, when the class is initialized.
     * Catalogs 1 to 3 show two cells per row, while 4 and 5 show one.
     */
    public static final String[][] SYS_TABLE =
        new String[][] {  
        {   /*catalog*/            
            Integer.toString( SYSTEM ),
            /*column*/            
            Integer.toString( 2 ),
            /*title*/            
            StringUtil.getKeyString( "system.dialog.system" )
        },
        {   /*catalog*/
            Integer.toString( HARDWARE ),
            /*column*/            
            Integer.toString( 2 ),
            /*title*/            
            StringUtil.getKeyString( "system.dialog.hardware" )
        },
        {   /*catalog*/
            Integer.toString( BROWSER ),
            /*column*/            
            Integer.toString( 2 ),
            /*title*/            
            StringUtil.getKeyString( "system.dialog.browser" )
        },
        {   /*catalog*/
            Integer.toString( INSTALL_SOFT ),
            /*column*/            
            Integer.toString( 1 ),
            /*title*/            
            StringUtil.getKeyString( "system.dialog.installed" )},
        {   /*catalog*/
            Integer.toString( RUNNING_SOFT ),
            /*column*/            
            Integer.toString( 1 ),
            /*title*/            
            StringUtil.getKeyString( "system.dialog.running" )
        }
    };

    /**
     * Same row layout as SYS_TABLE, covering fifteen catalogs; only catalog 9 shows one cell per
     * row, and every other catalog shows two.
     */
    public static final String[][] SYS_TABLE_WIN = 
        new String[][] {  
        {   /*catalog*/            
            Integer.toString( 1 ),
            /*column*/            
            Integer.toString( 2 ),
            /*title*/            
            StringUtil.getKeyString( "system.info.summary" )
        },
        {   /*catalog*/
            Integer.toString( 2 ),
            /*column*/            
            Integer.toString( 2 ),
            /*title*/            
            StringUtil.getKeyString( "system.info.bios" )
        },
        {   /*catalog*/
            Integer.toString( 3 ),
            /*column*/            
            Integer.toString( 2 ),
            /*title*/            
            StringUtil.getKeyString( "system.info.storage" )
        },
		{   /*catalog*/
			Integer.toString( 4 ),
			/*column*/            
			Integer.toString( 2 ),
			/*title*/            
			StringUtil.getKeyString( "system.info.video" )
		},
		{   /*catalog*/
			Integer.toString( 5 ),
			/*column*/            
			Integer.toString( 2 ),
			/*title*/            
			StringUtil.getKeyString( "system.info.network" )
		},
		{   /*catalog*/
			Integer.toString( 6 ),
			/*column*/            
			Integer.toString( 2 ),
			/*title*/            
			StringUtil.getKeyString( "system.info.os" )
		},
		{   /*catalog*/
			Integer.toString( 7 ),
			/*column*/            
			Integer.toString( 2 ),
			/*title*/            
			StringUtil.getKeyString( "system.info.env" )
		},
		{   /*catalog*/
			Integer.toString( 8 ),
			/*column*/            
			Integer.toString( 2 ),
			/*title*/            
			StringUtil.getKeyString( "system.info.browser" )
		},
		{   /*catalog*/
			Integer.toString( 9 ),
			/*column*/            
			Integer.toString( 1 ),
			/*title*/            
			StringUtil.getKeyString( "system.info.installed" )}, 		
		{   /*catalog*/
			Integer.toString( 10 ),
			/*column*/            
			Integer.toString( 2 ),
			/*title*/            
			StringUtil.getKeyString( "system.info.running" )
		},
		{   /*catalog*/
			Integer.toString( 11 ),
			/*column*/            
			Integer.toString( 2 ),
			/*title*/            
			StringUtil.getKeyString( "system.info.process" )
		},
		{   /*catalog*/
			Integer.toString( 12 ),
			/*column*/            
			Integer.toString( 2 ),
			/*title*/            
			StringUtil.getKeyString( "system.info.startup" )
		},
		{   /*catalog*/
			Integer.toString( 13 ),
			/*column*/            
			Integer.toString( 2 ),
			/*title*/            
			StringUtil.getKeyString( "system.info.driver" )
		},
		{   /*catalog*/
			Integer.toString( 14 ),
			/*column*/            
			Integer.toString( 2 ),
			/*title*/            
			StringUtil.getKeyString( "system.info.device" )
		},
		{   /*catalog*/
			Integer.toString( 15 ),
			/*column*/            
			Integer.toString( 2 ),
			/*title*/            
			StringUtil.getKeyString( "system.info.service" )
		}
	};

	/**
	 * Cell indexes into a table row.
	 */
	public static final int SYS_TYPE = 0;
	public static final int SYS_COLUMN = 1;
	public static final int SYS_TITLE = 2;

	/**
	 * Highest catalog number; getSize and createEmpty walk catalogs 1 through this value.
	 */
	public static final int MAX_CATALOG = 15;

	/**
	 * Returns the shared static array itself, not a copy, so a write into the result changes the
	 * table for every instance.
	 */
	public static String[][] getUserSystemTable( int userType ){
		String[][] sysTable = SYS_TABLE;
		
		// user type 0 uses the Windows catalog table
		if ( userType == SCKey.WIN_CLI )
				sysTable = SYS_TABLE_WIN;

		return sysTable;
	}

	/**
	 * Searches the chosen table row by row for the row whose first cell equals catalog, and
	 * returns that row's column count, or 0 when no row matches. Example: catalog 4 gives 1 under
	 * SYS_TABLE and 2 under SYS_TABLE_WIN, while catalog 12 under SYS_TABLE gives 0.
	 */
	public static int getColumn( int catalog, int userType ){
		int col = 0, type = 0, len = 0;

		String[][] tabChoose = getUserSystemTable( userType );
		len = tabChoose.length;
			
		for ( int j = 0; j < len; ++ j ){
			type = Integer.parseInt( tabChoose[j][SYS_TYPE] );
			if ( type == catalog ){
				col = Integer.parseInt( tabChoose[j][SYS_COLUMN] );
				break;
			}
		}

		return col;
	}

    /**
     * Maps an Integer catalog to an ArrayList whose elements are String arrays, one per row.
     */
    private Hashtable infos = new Hashtable();
    private String updateTime;
    /**
     * Decides which static table getColumn consults for this instance.
     */
    private int userType;
	

    public SystemInfo( int userType ) {
		this.userType = userType;
    }
    
    /**
     * Fills every catalog 1..15 with one row of two empty strings; all catalogs share the same
     * array instance. The user type is then forced to JAVA_CLI, so later lookups use SYS_TABLE.
     */
    public void createEmpty() {
        // Drops catalogs stored earlier so that only the fifteen placeholders remain.
        infos.clear();
        String[] empty = new String[] {
            "", ""
        };

        for( int i = 1; i <= MAX_CATALOG; ++i ) {
            ArrayList arr = new ArrayList();
            arr.add( empty );
            setSystemInfo( arr, i );
        }
        this.updateTime ="";
        this.userType = SCKey.JAVA_CLI;
    }
    
    public void setSystemInfo( ArrayList arr, int catalog ) {
        // Hashtable rejects null values, so a null list is handled as removal of the catalog
        // instead of a put.
        if( arr==null ){
              Integer cataInt = new Integer( catalog );
              if( infos.get( cataInt ) != null )  {
                  infos.remove( cataInt );
              }
        }
        else {
            // Replaces any list already stored for this catalog; the list is kept by reference, so
            // later changes to it show through.
            infos.put( new Integer( catalog ), arr );
        }
    }
    
    public ArrayList getSystemInfoArray( int catalog ) {
        Integer cataInt = new Integer( catalog );
        // Null when the catalog was never set or was removed.
        ArrayList arr = ( ArrayList ) ( infos.get( cataInt ) );
        return arr;
    }
    
    /**
     * Copies the first getColumn cells of each stored row into a new row-by-column array. Returns
     * null when the catalog has no list, the list is empty, or the catalog is absent from the
     * current table. Each stored row must hold at least that many cells, or the copy throws
     * ArrayIndexOutOfBoundsException; extra cells are left out.
     */
    public String[][] getSystemInfo( int catalog ) {
        ArrayList arr = getSystemInfoArray( catalog );
        
        if( arr != null ) {
            int row = arr.size();
            int col = getColumn( catalog, this.userType );

            if( row > 0 && col > 0 ) {
                String[][] info = new String[row][col];
                for( int r = 0; r < row; ++ r ) {
                    String[] raw = ( String[] ) ( arr.get( r ) );
                    for( int c = 0; c < col; ++c ) {
                        info[r][c] = raw[c];
                    }
                }
                return info;
            }
        }
        
        return ( String[][] ) null;
    }

    /**
     * Covers catalogs 1 to MAX_CATALOG and the same visible cells as getSystemInfo, adding for
     * each cell its string length plus 1 (just 1 for a null cell), plus 4. Example: a two-column
     * row {"abc", "de"} adds (3+1+4) + (2+1+4) = 15. Catalogs with no list or a column count of 0
     * add nothing.
     */
    public int getSize() {
        int size = 0;
        
        for( int i = 0; i < MAX_CATALOG; ++i ) {
			// Catalogs are numbered from 1, so the zero-based loop index is shifted up by one.
			int catalog = i+1;
            ArrayList arr = getSystemInfoArray( catalog );
            
            if( arr != null ) {
                int row = arr.size();
                int col = getColumn( catalog, this.userType );
                
                if( row > 0 && col > 0 ) {
                    for( int r = 0; r < row; ++ r ) {
                        String[] raw = ( String[] ) ( arr.get( r ) );
                        for( int c = 0; c < col; ++c ) {
                            String col_s = raw[c];
                            if( col_s!= null ) {
                                size+=( col_s.length()+1 );
                            }
                            else{
                                ++size;
                            }
                            size+=4;
                        }
                    }
                }
            }
        }
        
        return size;
    }
    
    public String getUpdateTime() {
        return updateTime;
    }
    
    public void setUpdateTime( String time ) {
        this.updateTime = time;
    }
    
    public int getUserType() {
        return userType;
    }
    
    public void setUserType( int type ) {
        this.userType = type;
    }
    
}
