package stanford.facepamphlet;

/* 
 * Each entry in the cache is composed of a value and a timestamp indicating
 * when the value was fetched. 
 */

class CacheRecord {
	String value;
    long timestamp;
}
