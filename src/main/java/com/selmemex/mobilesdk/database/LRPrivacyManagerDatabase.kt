/*
 * Declares the Room database that stores the vendor-list model types and the core storage
 * entities, and hands out one shared instance. Callers obtain it through
 * DatabaseProvider.getDatabase and reach tables only through the abstract DAO accessors, whose
 * implementations Room generates. ConsentTypeConverters is registered at database level, so its
 * conversions apply to every entity and DAO here.
 */
package com.selmemex.mobilesdk.database

import privacy.sdk.core.storage.ConsentTypeConverters
import privacy.sdk.core.storage.FeatureEntity
import privacy.sdk.core.storage.LogDataEntity
import privacy.sdk.core.storage.PurposeEntity
import privacy.sdk.core.storage.SpecialFeatureEntity
import privacy.sdk.core.storage.SpecialPurposeEntity
import privacy.sdk.core.storage.StackEntity
import privacy.sdk.core.storage.VendorEntity
import privacy.sdk.core.storage.VendorListEntity
import privacy.sdk.core.storage.dao.CmpDao
import privacy.sdk.core.storage.dao.ConfigurationDao
import privacy.sdk.core.storage.dao.ConsentDao
import privacy.sdk.core.storage.dao.ConsentRecordDao
import privacy.sdk.core.storage.dao.CookieDao
import privacy.sdk.core.storage.dao.EventLogDao
import privacy.sdk.core.storage.dao.FeatureDao
import privacy.sdk.core.storage.dao.LogDataDao
import privacy.sdk.core.storage.dao.PurposeDao
import privacy.sdk.core.storage.dao.SettingsDao
import privacy.sdk.core.storage.dao.SpecialFeatureDao
import privacy.sdk.core.storage.dao.SpecialPurposeDao
import privacy.sdk.core.storage.dao.StackDao
import privacy.sdk.core.storage.dao.TcStringDao
import privacy.sdk.core.storage.dao.VendorDao
import privacy.sdk.core.storage.dao.VendorListDao
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.selmemex.mobilesdk.model.Feature
import com.selmemex.mobilesdk.model.LogData
import com.selmemex.mobilesdk.model.Purpose
import com.selmemex.mobilesdk.model.SpecialFeature
import com.selmemex.mobilesdk.model.SpecialPurpose
import com.selmemex.mobilesdk.model.Stack
import com.selmemex.mobilesdk.model.Vendor
import com.selmemex.mobilesdk.model.VendorList

/**
 * Both model classes and privacy.sdk.core.storage entity classes are registered as tables. Adding
 * or removing a class here, or changing a schema, requires raising the version. With the
 * destructive fallback below, that upgrade wipes previously stored rows.
 */
@Database(
    entities = [VendorList::class, Purpose::class, Feature::class, SpecialPurpose::class, SpecialFeature::class, Vendor::class, Stack::class, VendorEntity::class, PurposeEntity::class, LogDataEntity::class, VendorListEntity::class, SpecialPurposeEntity::class, FeatureEntity::class, StackEntity::class, SpecialFeatureEntity::class, LogData::class],
    version = 7
)

@TypeConverters(ConsentTypeConverters::class)
abstract class LRPrivacyManagerDatabase : RoomDatabase() {

    abstract fun vendorListDao(): VendorListDao
    abstract fun purposeDao(): PurposeDao
    abstract fun featureDao(): FeatureDao
    abstract fun specialPurposeDao(): SpecialPurposeDao
    abstract fun specialFeatureDao(): SpecialFeatureDao
    abstract fun vendorDao(): VendorDao
    abstract fun stackDao(): StackDao
    abstract fun logDataDao(): LogDataDao
    abstract fun eventLogDao(): EventLogDao
    abstract fun consentDao(): ConsentDao
    abstract fun consentRecordDao(): ConsentRecordDao
    abstract fun cookieDao(): CookieDao
    abstract fun tcStringDao(): TcStringDao
    abstract fun settingsDao(): SettingsDao
    abstract fun configurationDao(): ConfigurationDao
    abstract fun cmpDao(): CmpDao

    /**
     * A named companion, so Java code calls it as
     * LRPrivacyManagerDatabase.DatabaseProvider.getDatabase.
     */
    companion object DatabaseProvider {
        /**
         * Null until the first getDatabase call, then reused for every later call in the process.
         */
        private var instance: LRPrivacyManagerDatabase? = null

        /**
         * Locks on the companion object, so two threads calling at once cannot both see null and
         * build two databases. The context from the first call builds the database; contexts
         * passed later are ignored.
         */
        @Synchronized
        fun getDatabase(context: Context): LRPrivacyManagerDatabase {
            if (instance == null) {
                val builder = Room.databaseBuilder(
                    context,
                    LRPrivacyManagerDatabase::class.java,
                    "LRPrivacyManager.db"
                )
                // allowMainThreadQueries stops Room from throwing when DAO calls run on the UI
                // thread. fallbackToDestructiveMigration makes Room drop and recreate the tables
                // when an older-version file is opened with no migration supplied, losing saved
                // data.
                instance = builder
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
            }
            // Non-null here because the branch above assigns it while the same lock is held.
            return instance!!
        }
    }
}
