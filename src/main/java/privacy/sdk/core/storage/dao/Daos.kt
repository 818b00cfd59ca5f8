/*
 * Room data access interfaces for the consent tables: each writes model objects with
 * replace-on-conflict, reads them ordered by id (the log by timestamp) and, for most tables, can
 * empty its table. clear followed by insertAll replaces a table's contents, while insertAll alone
 * keeps rows whose ids are not in the new list. The vendors table holds global and custom vendors
 * side by side, told apart by isCustom.
 */
package privacy.sdk.core.storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selmemex.mobilesdk.model.Feature
import com.selmemex.mobilesdk.model.LogData
import com.selmemex.mobilesdk.model.Purpose
import com.selmemex.mobilesdk.model.SpecialFeature
import com.selmemex.mobilesdk.model.SpecialPurpose
import com.selmemex.mobilesdk.model.Stack
import com.selmemex.mobilesdk.model.Vendor
import com.selmemex.mobilesdk.model.VendorList

@Dao
interface VendorListDao {
    /**
     * A vendor list with the same primary key as the stored one replaces it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vendorList: VendorList)

    /**
     * At most one row, with no order given; null when the table is empty.
     */
    @Query("SELECT * FROM vendor_list LIMIT 1")
    fun get(): VendorList?
}

@Dao
interface PurposeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(purposes: List<Purpose>)

    @Query("SELECT * FROM purposes ORDER BY id")
    fun getAll(): List<Purpose>

    @Query("DELETE FROM purposes")
    fun clear()
}

@Dao
interface FeatureDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(features: List<Feature>)

    @Query("SELECT * FROM features ORDER BY id")
    fun getAll(): List<Feature>

    @Query("DELETE FROM features")
    fun clear()
}

@Dao
interface SpecialPurposeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(specialPurposes: List<SpecialPurpose>)

    @Query("SELECT * FROM special_purposes ORDER BY id")
    fun getAll(): List<SpecialPurpose>

    @Query("DELETE FROM special_purposes")
    fun clear()
}

@Dao
interface SpecialFeatureDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(specialFeatures: List<SpecialFeature>)

    @Query("SELECT * FROM special_features ORDER BY id")
    fun getAll(): List<SpecialFeature>

    @Query("DELETE FROM special_features")
    fun clear()
}

@Dao
interface StackDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(stacks: List<Stack>)

    @Query("SELECT * FROM stacks ORDER BY id")
    fun getAll(): List<Stack>

    @Query("DELETE FROM stacks")
    fun clear()
}

@Dao
interface VendorDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vendors: List<Vendor>)

    /**
     * Room binds the Boolean as 1 or 0, so true returns only custom vendors and false only global
     * ones.
     */
    @Query("SELECT * FROM vendors WHERE isCustom = :custom ORDER BY id")
    fun getAll(custom: Boolean): List<Vendor>

    /**
     * Ids of the global vendors only, ascending; an empty table gives an empty list.
     */
    @Query("SELECT id FROM vendors WHERE isCustom = 0 ORDER BY id")
    fun getIds(): List<Int>

    /**
     * Deletes just one kind, leaving the other kind's vendors in place.
     */
    @Query("DELETE FROM vendors WHERE isCustom = :custom")
    fun clear(custom: Boolean)
}

@Dao
interface LogDataDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(logData: LogData)

    /**
     * Oldest entry first.
     */
    @Query("SELECT * FROM log_data ORDER BY timestamp")
    fun getAll(): List<LogData>
}

// The database also names DAOs of tables it does not hold; they have no queries.

@Dao
interface EventLogDao

@Dao
interface ConsentDao

@Dao
interface ConsentRecordDao

@Dao
interface CookieDao

@Dao
interface TcStringDao

@Dao
interface SettingsDao

@Dao
interface ConfigurationDao

@Dao
interface CmpDao
